package sk.bralaren.kiosk.visits.web;

/**
 * Added to the kiosk page as AndroidInterfaceForJS; it offers the page no methods yet.
 */
public class WebViewInterface {
}
