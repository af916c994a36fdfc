// Stand-in for cling's VideoItem: a DIDL-Lite item of class object.item.videoItem.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.DIDLObject;

public class VideoItem extends DIDLObject {
    public VideoItem(String id, String parentID, String title, String creator, Object... resources) {
        super(new Class("object.item.videoItem"));
    }
}
