package com.wellenix.ides;

import java.io.Serializable;

/**
 * One field read from a document; Document keeps them by name and parcels the map as a Serializable.
 */
public final class ExtractedField implements Serializable {
}
