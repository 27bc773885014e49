/*
 * Declares an empty interface with no methods, constants or other members.
 */
package com.melbeVo.app.api;

public interface ApiMarker {

}
