package com.velvotia.serveturelibrary.server.dto.jobsearch

/**
 * One entry of a Bold job's customJobDetails; none of its fields is read.
 */
internal class CustomJobDetail
