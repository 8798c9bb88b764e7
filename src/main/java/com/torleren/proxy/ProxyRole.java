/*
 * Mutable holder of role strings. ProxyHttpHelp.addBean sends each non-null field under its exact
 * field name, so these lowercase names are the server's keys. All fields are Strings, so a field
 * never set is left out of the form rather than sent as empty or zero.
 */
package com.torleren.proxy;

/**
 * 角色信息，按字段名上报给服务端。
 */
public class ProxyRole {
    /**
     * These names differ from GameRoleData's camelCase ones only by case, e.g. serverid against
     * serverId. Copying between the two classes by exact name would therefore match none of them.
     */
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    /**
     * Like every field here it is text; the string set is sent as it is, after URL encoding.
     */
    private String rolebalance;
    private String viplevel;
    private String rolelevel;
    private String partyid;
    private String partyname;
    private String rolegender;
    private String rolepower;
    /**
     * partyroleid and partyrolename are two separate keys in the form, not a nested object.
     */
    private String partyroleid;
    private String partyrolename;
    private String professionid;
    private String profession;
    /**
     * One string field; the form gets a single friendlist entry, whatever it contains.
     */
    private String friendlist;
    private String eventname;

    public String getServerid() {
        return serverid;
    }

    /**
     * Setters store the value as given; nothing trims or validates it.
     */
    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolebalance() {
        return rolebalance;
    }

    public void setRolebalance(String rolebalance) {
        this.rolebalance = rolebalance;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getRolegender() {
        return rolegender;
    }

    public void setRolegender(String rolegender) {
        this.rolegender = rolegender;
    }

    public String getRolepower() {
        return rolepower;
    }

    public void setRolepower(String rolepower) {
        this.rolepower = rolepower;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }
}
