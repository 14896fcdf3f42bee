package com.velvotia.serveturelibrary.model.requester.jobQualifiedProviders

import com.google.gson.JsonObject

/**
 * Asks which workers qualify for a request, given the request form's resolved attributes as they
 * would be submitted. Body: {"attrib_list": [...]}.
 */
data class JobQualifiedProvidersRequest(val attribList: List<JsonObject>)
