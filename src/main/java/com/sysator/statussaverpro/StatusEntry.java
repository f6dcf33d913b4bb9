/*
 * Holds an index, a name and a path, set only by the constructor and read back through getters,
 * with no setters.
 */
package com.sysator.statussaverpro;

class StatusEntry {
    private int index;
    private String name;
    private String path;


    StatusEntry(int index, String name, String path) {
        this.index = index;
        this.name = name;
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
