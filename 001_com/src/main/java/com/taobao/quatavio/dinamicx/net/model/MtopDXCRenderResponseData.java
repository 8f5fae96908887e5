package com.taobao.quatavio.dinamicx.net.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The "data" of a DinamicX container render reply. The callers parse the reply's original JSON
 * themselves (the container needs it untyped), so no field is mapped here.
 */
public class MtopDXCRenderResponseData implements IMTOPDataObject {
}
