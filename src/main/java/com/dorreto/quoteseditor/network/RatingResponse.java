/*
 * Empty Serializable type used as the Gson target for the rating reply. Any fields in the JSON
 * body are ignored.
 */
package com.dorreto.quoteseditor.network;

import java.io.Serializable;

public class RatingResponse implements Serializable {

}
