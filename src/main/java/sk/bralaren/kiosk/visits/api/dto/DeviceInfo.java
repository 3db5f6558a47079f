/*
 * Carries a device's maker, model, identifiers, OS and app versions and a PIN as a serializable
 * value. Gson writes each field under its snake_case key, and Lombok supplies the builder,
 * getters, setters, equals and hashCode.
 */
package sk.bralaren.kiosk.visits.api.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.Setter;

/* Trieda nesie informacie o zariadeni */
@Builder
@Data
public class DeviceInfo implements Serializable, JsonData {

  private static final transient long serialVersionUID = 1L;

  /**
   * Lombok's setter is suppressed here so that setVendor below is the only setter. The builder
   * assigns the field directly and skips the capitalization.
   */
  @SerializedName("vendor")
  @Setter(AccessLevel.NONE)
  private String vendor;

  @SerializedName("model")
  private String model;

  @SerializedName("imei")
  private String imei;

  @SerializedName("android_id")
  private String androidId;

  @SerializedName("version_os")
  private String versionOS;

  @SerializedName("version_sdk")
  private String versionSDK;

  @SerializedName("version_name")
  private String versionName;

  @SerializedName("version_code")
  private String versionCode;

  @SerializedName("pin_code")
  private String pinCode;

  /**
   * Upper-cases only the first character: "samsung" becomes "Samsung" and "LG" is kept. An empty
   * string throws StringIndexOutOfBoundsException and null throws NullPointerException.
   */
  public void setVendor(String vendor) {
    char first = vendor.charAt(0);
    this.vendor = !Character.isUpperCase(first) ? Character.toUpperCase(first) + vendor.substring(1) : vendor;
  }
}
