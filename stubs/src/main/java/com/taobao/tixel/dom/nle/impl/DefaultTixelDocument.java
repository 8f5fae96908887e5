/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The editing document: canvas size, duration, metadata and one root track group (its only
 * child). {@link #createNode(Class)} makes a node of a track interface from the implementation
 * registered for it ({@link #register(Class, Class)}), or of a concrete class directly.
 */
public class DefaultTixelDocument extends DefaultNode implements TixelDocument, Serializable {

    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new HashMap<>();

    static {
        register(TrackGroup.class, DefaultTrackGroup.class);
        register(VideoTrack.class, DefaultVideoTrack.class);
        register(AudioTrack.class, DefaultAudioTrack.class);
        register(ImageTrack.class, DefaultImageTrack.class);
        register(TextTrack.class, DefaultTextTrack.class);
        register(StickerTrack.class, DefaultStickerTrack.class);
        register(FilterTrack.class, DefaultFilterTrack.class);
        register(EffectTrack.class, DefaultEffectTrack.class);
        register(DrawingTrack.class, DefaultDrawingTrack.class);
        register(PasterTrack.class, DefaultPasterTrack.class);
        register(SkinBeautifierTrack.class, DefaultSkinBeautifierTrack.class);
        register(FaceShaperTrack.class, DefaultFaceShaperTrack.class);
        register(EditableMaterialTrack.class, DefaultEditableMaterialTrack.class);
        register(AnimationTrack.class, DefaultAnimationTrack.class);
        register(TimeRangeTimeEdit.class, DefaultTimeRangeTimeEdit.class);
        register(com.taobao.tixel.dom.fx.SideBlurEffectElement.class,
                com.taobao.tixel.dom.impl.fx.DefaultSideBlurEffectElement.class);
        register(com.taobao.tixel.dom.graphics.DrawingGroup2D.class,
                com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D.class);
        register(com.taobao.tixel.dom.shape.PathShape2D.class,
                com.taobao.tixel.dom.impl.shape.DefaultPathShape2D.class);
    }

    /** Names the class that {@link #createNode(Class)} makes for an interface. */
    public static synchronized void register(Class<?> type, Class<?> implementation) {
        IMPLEMENTATIONS.put(type, implementation);
    }

    private static synchronized Class<?> implementationOf(Class<?> type) {
        Class<?> impl = IMPLEMENTATIONS.get(type);
        return impl != null ? impl : type;
    }

    private int width;
    private int height;
    private float duration;
    private Metadata<?> metadata;
    private int[] viewBox;

    /** @param root the root track group; null for a new empty one */
    public DefaultTixelDocument(DefaultTrackGroup root) {
        appendChild(root != null ? root : new DefaultTrackGroup());
    }

    @Override
    public <T> T createNode(Class<T> type) {
        Class<?> impl = implementationOf(type);
        if (impl.isInterface() || java.lang.reflect.Modifier.isAbstract(impl.getModifiers())) {
            throw new IllegalArgumentException("no implementation for " + type.getName());
        }
        try {
            return type.cast(impl.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + type.getName(), e);
        }
    }

    @Override
    public Node adoptNode(Node node) {
        Node parent = node.getParentNode();
        if (parent != null) {
            parent.removeChild(node);
        }
        return node;
    }

    @Override
    public TrackGroup getDocumentElement() {
        return (TrackGroup) getFirstChild();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setCanvasSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public int[] getViewBox() {
        return viewBox;
    }

    @Override
    public Metadata<?> getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(Metadata<?> metadata) {
        this.metadata = metadata;
    }
}
