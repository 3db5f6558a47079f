/*
 * Holds one server and one printer settings object, built via Lombok's generated builder and
 * accessors.
 */
package sk.bralaren.kiosk.visits.api.internal;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InternalSettings {
    IsServer server;
    IsPrinter printer;
}
