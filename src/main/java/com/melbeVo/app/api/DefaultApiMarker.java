package com.melbeVo.app.api;

/**
 * Default implementation of {@link ApiMarker}.
 */
public class DefaultApiMarker implements ApiMarker {

}
