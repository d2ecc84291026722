/*
 * Models one server entry from JSON: name, pid, ver and a nested Servers object whose keys 1 to 4
 * each hold a string. Jackson never fills serverList. A caller passes a Servers object to
 * setServerList, which copies the object's non-null slots into that list in key order. Unmapped
 * keys go to additionalProperties and are written back by the any-getter, and null fields are left
 * out on write.
 */
package com.zalbetro.fast.models.server;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "name",
        "pid",
        "ver",
        "servers"
})
public class Server {

    @JsonProperty("name")
    private String name;
    // pid is a primitive, so it is always written and reads as 0 when missing.
    @JsonProperty("pid")
    private int pid;
    @JsonProperty("ver")
    private String ver;
    @JsonProperty("servers")
    private Servers servers;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();
    // Starts empty. Jackson ignores it, and setServerList is the only method here that adds to it.
    @JsonIgnore
    private List<String> serverList = new ArrayList<>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("pid")
    public int getPid() {
        return pid;
    }

    public List<String> getServerList() {
        return serverList;
    }

    @JsonProperty("servers")
    public Servers getServers() {
        return servers;
    }

    @JsonProperty("ver")
    public String getVer() {
        return ver;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("pid")
    public void setPid(int pid) {
        this.pid = pid;
    }

    // Appends the non-null slots in the order 1, 2, 3, 4 without clearing the list first and
    // without touching the servers field. For example, slot 1 "a", slot 2 null and slot 3 "c" on
    // an empty list give [a, c], and a second call with the same object gives [a, c, a, c]. A null
    // argument changes nothing.
    public void setServerList(Servers servers) throws Exception {
        if (servers == null)
            return;
        if (servers.get1() != null)
            serverList.add(servers.get1());
        if (servers.get2() != null)
            serverList.add(servers.get2());
        if (servers.get3() != null)
            serverList.add(servers.get3());

        if (servers.get4() != null)
            serverList.add(servers.get4());


    }

    @JsonProperty("servers")
    public void setServers(Servers servers) {
        this.servers = servers;
    }

    @JsonProperty("ver")
    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        // Prints the nested Servers through its own toString but leaves out serverList.
        return "Server{" +
                "name='" + name + '\'' +
                ", pid=" + pid +
                ", ver=" + ver +
                ", servers=" + servers +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
