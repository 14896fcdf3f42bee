package com.velvotia.serveturelibrary.provider.model;

/**
 * A partner entry of the worker's more menu: a title and a link, and for the partners the app
 * talks to itself a menu type. Without a type the link opens in the flyover web view.
 */
public class MoreMenuItem {

    public enum MenuType {
        EmployeePortal, BullhornTimeExpense
    }

    private final String title;
    private final String link;
    private final MenuType menuType;

    public MoreMenuItem(String title, String link, MenuType menuType) {
        this.title = title;
        this.link = link;
        this.menuType = menuType;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    /**
     * Null for a plain link.
     */
    public MenuType getMenuType() {
        return menuType;
    }
}
