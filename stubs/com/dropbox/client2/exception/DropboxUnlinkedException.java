// Stand-in for the old Dropbox API's error when no account is linked.
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {
    public DropboxUnlinkedException() {
        super("No Dropbox account is linked");
    }
}
