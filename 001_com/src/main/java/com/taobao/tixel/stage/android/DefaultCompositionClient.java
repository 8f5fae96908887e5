/*
 * Holds the document being edited and forwards its changes to a configured composition. Change
 * notifications and setComposition all lead to requestUpdateSnapshot. It reads the view box on the
 * calling thread and, depending on the change flags, the drawing track group and the sticker
 * track. It then posts applySnapshot to the composition's handler, which updates the shared
 * snapshot and passes it to onContentChanged. Nothing is forwarded until both a document and a
 * composition are present.
 */
package com.taobao.tixel.stage.android;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.nle.ProjectCompat;

public class DefaultCompositionClient implements CompositionClient, Composition0
{

    private Document document;

    /**
     * Reused across updates: a field not selected by a change keeps its previous value, so a
     * sticker-only change leaves the last drawing in place.
     */
    private final DocumentSnapshot snapshot = new DocumentSnapshot();

    private AbstractConfiguredComposition composition;

    private final TypefaceResolver typefaceResolver;

    public DefaultCompositionClient(TypefaceResolver typefaceResolver)
    {
        this.typefaceResolver = typefaceResolver;

        this.document = Sessions.newDocument();
    }

    /**
     * Returns silently if either the document or the composition is missing. The document must be
     * a TixelDocument, or the cast below throws.
     */
    private void requestUpdateSnapshot(int changeFlags)
    {
        if (document == null) {
            return;
        }

        if (composition == null) {
            return;
        }

        // Bit 0x400 asks for the drawing and bit 8 for the sticker track. setComposition passes
        // -1, which sets every bit, so both are refreshed.
        boolean updateDrawing = (changeFlags & 0x400) != 0;
        boolean updateStickers = (changeFlags & 8) != 0;

        /*
         * due to asynchronous nature of the upcoming work:
         * we guard againts the data race as much as possible.
         */
        final TixelDocument document1 = (TixelDocument) document;

        // View Box: [minX,minY,width,height]
        int[] mViewBox = document1.getViewBox();
        // The view-box numbers are captured as primitives, so later edits to the document's view
        // box do not change what this update applies.
        int minX = mViewBox != null ? mViewBox[0] : 0;
        int minY = mViewBox != null ? mViewBox[1] : 0;
        int viewWidth = mViewBox != null ? mViewBox[2] : document1.getWidth();
        int viewHeight = mViewBox != null ? mViewBox[3] : document1.getHeight();

        final TrackGroup drawing = updateDrawing ? ProjectCompat.cloneAnimationTrackGroup(document) : null;
        final StickerTrack stickerTrack = updateStickers ? ProjectCompat.findByType(this.document.getDocumentElement(), StickerTrack.class) : null;

        // Captured in a local so the posted task uses the composition that was current at posting
        // time, even if setComposition replaces it before the task runs.
        final AbstractConfiguredComposition configured = this.composition;
        configured.getHandler().post(() ->
          {
            applySnapshot(minX, minY, viewWidth, viewHeight, updateDrawing, drawing, updateStickers, stickerTrack, configured, changeFlags);
          });
    }

    public void applySnapshot(
      int minX, int minY, int viewWidth, int viewHeight,
      boolean updateDrawing, TrackGroup drawing,
      boolean updateStickers, StickerTrack stickerTrack,
      AbstractConfiguredComposition configured, int changeFlags)
    {
        // Converts [minX, minY, width, height] to edges; for example, view box [10, 20, 100, 50]
        // becomes left 10, top 20, right 110, bottom 70.
        this.snapshot.setViewBox(minX, minY, minX + viewWidth, minY + viewHeight);
        if (updateDrawing) {
            this.snapshot.drawing = drawing;
        }
        if (updateStickers) {
            this.snapshot.stickerTrack = stickerTrack;
        }
        configured.onContentChanged(snapshot, changeFlags);
    }

    @Override
    public Document getDocument()
    {
        return document;
    }

    @Override
    public FontRegistrar getFontRegistrar()
    {
        return typefaceResolver;
    }

    public TypefaceResolver getTypefaceResolver()
    {
        return typefaceResolver;
    }

    @Override
    public void notifyContentChanged(int changeFlags)
    {
        if (document == null) {
            return;
        }

        requestUpdateSnapshot(changeFlags);
    }

    @Override
    public void setComposition(ConfiguredComposition composition)
    {
        // Throws ClassCastException unless the composition extends AbstractConfiguredComposition.
        // Passing null makes every later update return early.
        this.composition = (AbstractConfiguredComposition) composition;
        requestUpdateSnapshot(-1);
    }


    @Override
    public void notifyContentChanged(Project project, int changeFlags)
    {
        notifyContentChanged(project.getDocument(), changeFlags);
    }

    public void notifyContentChanged(Document document, int changeFlags)
    {
        // A change that arrives before a composition is set is dropped, and the document is not
        // replaced either.
        if (composition == null) {
            return;
        }

        this.document = document;
        requestUpdateSnapshot(changeFlags);
    }
}
