package com.velvotia.serveturelibrary.model.peoplenet;

/**
 * PeopleNet's time card of one shift. Only the success of the call is used, so no field is read.
 */
public class TcView {
}
