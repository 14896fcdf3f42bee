package com.velvotia.serveturelibrary.server

/**
 * The employee portal's API, built by [Server.getEmployeePortalInstance]. No call of the app goes
 * through it yet.
 */
interface EmployeePortalInterface
