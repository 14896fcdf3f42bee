package com.velvotia.serveturelibrary.model.prism;

import java.io.Serializable;

/**
 * The Prism pay-and-hours answer handed to the pay list screen (extra "prism_response").
 */
public class PrismResponse implements Serializable {
}
