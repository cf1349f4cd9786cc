package com.solverel.utility.popwin;

import java.util.List;

/**
 * One filter group of the gem filter pop-up: its title, the request parameter it fills and its
 * choices.
 */
public class FiltrateBean {

    private String typeName;
    private String paramsName;
    private List<Children> children;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getParamsName() {
        return paramsName;
    }

    public void setParamsName(String paramsName) {
        this.paramsName = paramsName;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    /** One choice: the text shown (value), the value sent (id) and whether it is picked. */
    public static class Children {
        private String value;
        private String id;
        private boolean selected;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
