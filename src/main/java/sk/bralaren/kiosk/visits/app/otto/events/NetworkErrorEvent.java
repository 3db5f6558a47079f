package sk.bralaren.kiosk.visits.app.otto.events;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A page or server request that failed: the error code, the server's message, the URL and the
 * exception, where there was one.
 */
@Getter
@AllArgsConstructor
public class NetworkErrorEvent {
    private final Integer code;
    private final String message;
    private final String url;
    private final Exception exp;
}
