/*
 * Marker interface that passes its Jackson settings to implementers: all fields are mapped and
 * getters ignored, unknown properties are skipped on read, and nulls are omitted on write.
 */
package sk.bralaren.kiosk.visits.api.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface JsonData {
}
