// Stand-in for the MPermissions SDK (not served by any registry): written from the app's callers.
// The app's X$$PermissionProxy classes implement it and route a result by request code.
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);
}
