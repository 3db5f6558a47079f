/*
 * Holds one scanned NFC tag's id, text, tag and creation value as strings and lets Android pass it
 * between components as a Parcelable. Lombok adds accessors plus empty and four-argument
 * constructors in field order.
 */
package sk.bralaren.kiosk.visits.api.dto.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Structure of data of a scanned NFC tag
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NfcTagData implements Parcelable {

  String id;
  String text;
  String tag;
  String created;

  @JsonIgnore
  public static final Creator<NfcTagData> CREATOR = new Creator<NfcTagData>() {
    @Override
    public NfcTagData createFromParcel(Parcel in) {
      return new NfcTagData(in);
    }

    @Override
    public NfcTagData[] newArray(int size) {
      return new NfcTagData[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Parcel values are positional, so this write order must match the read order in the Parcel
    // constructor below.
    dest.writeString(id);
    dest.writeString(text);
    dest.writeString(tag);
    dest.writeString(created);
  }

  protected NfcTagData(Parcel in) {
    id = in.readString();
    text = in.readString();
    tag = in.readString();
    created = in.readString();
  }
}
