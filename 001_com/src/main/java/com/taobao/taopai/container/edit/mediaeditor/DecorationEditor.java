/*
 * Edits the text, image and sticker decorations stored in a Project's document, choosing the kind
 * of decoration by one of the three type strings on Decoration. Add, remove and clear go through
 * ProjectCompat. The sticker kind also signals the CompositorContext, and each kind fires its own
 * data-binding property id (11, 12 or 14) so bound views refresh. getDecorations wraps the
 * document's current tracks in fresh Decoration holders and sets their show flag from the
 * compositor's maskCompare of each shard mask. setDecorationGroupRenderable and commit read those
 * holders back and rewrite every mask to 1 or 0. A type string matching none of the constants
 * falls through every switch and changes nothing.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DecorationEditor extends BaseObservable implements IMediaEditor {
    /**
     * Mutable holder that pairs a track with its kind and a visibility flag; type decides which
     * Track subclass the editor expects in data, and show becomes shard mask 1 (true) or 0 (false)
     * when the decoration is added.
     */
    public static class Decoration {
        public Track data;
        public boolean show = false;
        public String type;
        public static final String TYPE_FONT = "type_font";
        public static final String TYPE_IMAGE = "type_image";
        public static final String TYPE_PASTER = "type_paster";
    }

    private CompositorContext mCompositor;
    private Project project;

    public DecorationEditor(Project project, CompositorContext mCompositor) {
        this.project = project;
        this.mCompositor = mCompositor;
    }

    /**
     * Makes every existing decoration of all three kinds renderable by rewriting each mask to 1;
     * only the font pass also signals textTrackChange.
     */
    @Override public void commit() {
        setDecorationGroupRenderable(Decoration.TYPE_FONT, true);
        setDecorationGroupRenderable(Decoration.TYPE_IMAGE, true);
        setDecorationGroupRenderable(Decoration.TYPE_PASTER, true);
    }

    public void addDecoration(Decoration decoration) {
        // Switching on a null String throws NullPointerException, so type must be set; an
        // unrecognised type does nothing and fires no property change.
        switch (decoration.type) {
            case Decoration.TYPE_FONT:
                // A null or wrongly typed data is skipped, but the property change below still
                // fires, so observers refresh even when nothing was added.
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    // The mask is set before insertion so the track enters the document with its
                    // visibility already decided.
                    decoration.data.setShardMask(decoration.show ? 1 : 0);
                    ProjectCompat.addTextTrack(project, (TextTrack) decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_IMAGE:
                if (decoration.data != null && decoration.data instanceof ImageTrack) {
                    decoration.data.setShardMask(decoration.show ? 1 : 0);
                    ProjectCompat.addImageTrack(project, (ImageTrack) decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case Decoration.TYPE_PASTER:
                if (decoration.data != null && decoration.data instanceof StickerTrack) {
                    // While the compositor is in the RECORD condition a sticker always gets the
                    // fixed mask 131072 and show is ignored; in every other condition show maps to
                    // 1 or 0 as for the other kinds.
                    if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                        decoration.data.setShardMask(131072);
                    }
                    else {
                        decoration.data.setShardMask(decoration.show ? 1 : 0);
                    }

                    // The sticker lives in one typed child slot of the document root, so adding a
                    // sticker takes the place of the current one; getDecorations likewise reports
                    // at most one sticker.
                    ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(),
                            StickerTrack.class, (StickerTrack) decoration.data);
                    // Only sticker edits tell the compositor directly; text and image edits rely
                    // on the property change alone.
                    mCompositor.stickerTrackChange();
                }
                notifyPropertyChanged(14);
                break;
        }
    }

    public void removeDecoration(Decoration decoration) {
        switch (decoration.type) {
            case Decoration.TYPE_FONT:
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    ProjectCompat.removeTextTrack(project,(TextTrack) decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_IMAGE:
                if (decoration.data != null && decoration.data instanceof ImageTrack) {
                    ProjectCompat.removeImageTrack(project,(ImageTrack) decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case Decoration.TYPE_PASTER:
                if (decoration.data != null && decoration.data instanceof StickerTrack) {
                    // The slot is cleared only when the current sticker's path equals the given
                    // one, so a stale decoration for a different sticker leaves the current
                    // sticker in place.
                    StickerTrack current = ProjectCompat.getStickerTrack(project);
                    if (current != null && current.getPath().equals(((StickerTrack) decoration.data).getPath())) {
                        ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(),
                                StickerTrack.class, null);
                        mCompositor.stickerTrackChange();
                    }
                }
                notifyPropertyChanged(14);
                break;
        }
    }

    /**
     * Removes every decoration of the kind at once; for stickers this means emptying the single
     * root slot and signalling the compositor.
     */
    public void clearDecorations(String type) {
        switch (type) {
            case Decoration.TYPE_FONT:
                ProjectCompat.clearTextTrackGroup(project);
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_IMAGE:
                ProjectCompat.clearImageTrackGroup(project);
                notifyPropertyChanged(12);
                break;
            case Decoration.TYPE_PASTER:
                ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(),
                        StickerTrack.class, null);
                mCompositor.stickerTrackChange();
                notifyPropertyChanged(14);
                break;
        }
    }

    /**
     * Returns new wrappers on each call, in document order, around the document's own track
     * objects, so changing a wrapper's data mask changes the document; show is true only when
     * maskCompare returns exactly 1.
     */
    public List<Decoration> getDecorations(String type) {
        List<Decoration> list = new ArrayList<>();
        switch (type) {
            case Decoration.TYPE_FONT:
                Node group = ProjectCompat.getTextTrackGroup(project);
                if (group != null && group.getChildNodes().getLength() > 0) {
                    // The double cast through the raw NodeList lets the child list be iterated as
                    // TextTrack; a child of another class would throw ClassCastException during
                    // the loop.
                    for (TextTrack textTrack : (NodeList<TextTrack>) (NodeList) group.getChildNodes()) {
                        Decoration deco = new Decoration();
                        deco.type = type;
                        deco.data = textTrack;
                        deco.show =  mCompositor.maskCompare(textTrack.getShardMask()) == 1;
                        list.add(deco);
                    }
                }

                break;
            case Decoration.TYPE_IMAGE:
                // Unlike the font branch, this reads the image group's children without first
                // checking the group.
                for (ImageTrack track : (NodeList<ImageTrack>) (NodeList) ProjectCompat.getImageTrackGroup(project).getChildNodes()) {
                    Decoration deco = new Decoration();
                    deco.type = type;
                    deco.data = track;
                    deco.show = mCompositor.maskCompare(track.getShardMask()) == 1;
                    list.add(deco);
                }
                break;
            case Decoration.TYPE_PASTER:
                StickerTrack track = ProjectCompat.getStickerTrack(project);
                if (track != null) {
                    Decoration deco = new Decoration();
                    deco.type = type;
                    deco.data = track;
                    deco.show =  mCompositor.maskCompare(track.getShardMask()) == 1;
                    list.add(deco);
                }
                break;
        }
        return list;
    }

    /**
     * The editor's fully qualified class name serves as its type key.
     */
    @Override public String getType() {
        return DecorationEditor.class.getName();
    }

    /**
     * For fonts, textTrackChange fires once per decoration inside setDecorationRenderable and once
     * more after the loop, even when the group is empty. Image and sticker passes send no
     * compositor signal here; notifyDecoration does that for stickers.
     */
    public void setDecorationGroupRenderable(String type, boolean flag) {
        switch (type) {
            case Decoration.TYPE_FONT:
                for (Decoration deco : getDecorations(type)) {
                    setDecorationRenderable(deco, flag);
                }
                mCompositor.textTrackChange();
                break;
            case Decoration.TYPE_IMAGE:
                for (Decoration deco : getDecorations(type)) {
                    setDecorationRenderable(deco, flag);
                }
                break;
            case Decoration.TYPE_PASTER:
                for (Decoration deco : getDecorations(type)) {
                    setDecorationRenderable(deco, flag);
                }
                break;
        }
    }

    public void setDecorationRenderable(Decoration decoration, boolean flag) {

        // Overwrites any earlier mask, including the RECORD sticker value, with 1 or 0; data must
        // be non-null.
        decoration.data.setShardMask(flag ? 1 : 0);
        if(Decoration.TYPE_FONT.equals(decoration.type))
        {
            mCompositor.textTrackChange();
        }
    }

    /**
     * Only the sticker kind forwards a change to the compositor; the other kinds are accepted and
     * do nothing.
     */
    public void notifyDecoration(String type) {
        switch (type) {
            case Decoration.TYPE_FONT:
                break;
            case Decoration.TYPE_IMAGE:
                break;
            case Decoration.TYPE_PASTER:
                mCompositor.stickerTrackChange();
                break;
        }
    }

    /**
     * Builds a sticker node from the project's document and fills its metadata id and name, either
     * of which may be null. Nothing here places it in the document root; passing it to
     * addDecoration as TYPE_PASTER does that.
     */
    @NonNull
    public StickerTrack createStickerTrack(@NonNull File sticker, @Nullable String id,
                                           @Nullable String name) {
        StickerTrack track = project.getDocument().createNode(StickerTrack.class);
        track.setPath(sticker);
        TrackMetadata1 meta = ProjectCompat.getMetadata(track);
        meta.tid = id;
        meta.name = name;

        return track;
    }

    public TextTrack createTextTrack() {
        return ProjectCompat.createTextTrack(project);
    }

    /**
     * Exposes the document's canvas factory so callers can build canvas content for text tracks.
     */
    public CanvasMake getCanvasMake() {
        return project.getDocument().getFactory(CanvasMake.class);
    }
}
