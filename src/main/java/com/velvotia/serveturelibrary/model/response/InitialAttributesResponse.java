package com.velvotia.serveturelibrary.model.response;

import com.velvotia.serveturelibrary.model.Attribute;

import java.util.List;

/**
 * A marketplace's attributes: {"success": true, "attrib_list": [...]}.
 */
public class InitialAttributesResponse extends BaseResponse {

    public List<Attribute> attrib_list;
}
