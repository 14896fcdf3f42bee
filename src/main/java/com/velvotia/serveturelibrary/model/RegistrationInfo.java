package com.velvotia.serveturelibrary.model;

import java.util.List;

/**
 * One field of the sign-up form as the marketplace configures it: its attribute name and id, its
 * label, its length limit (0 = none), whether it must be filled, and the choices of a list field.
 */
public class RegistrationInfo {

    private String name;

    private String displayName;

    private int attribId = -1;

    private int maxLength;

    private boolean isRequired;

    private List<ListChoice> choiceList;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getAttribId() {
        return attribId;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public List<ListChoice> getChoiceList() {
        return choiceList;
    }
}
