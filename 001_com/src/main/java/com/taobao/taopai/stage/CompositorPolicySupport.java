package com.taobao.taopai.stage;

/**
 * Reads the policy bits a compositor is made with (the session bootstrap sets them): 1 passive
 * (an exporter drives the frames, not the display), 2 resizable stage, 4 and 8 no GL sync (the
 * image exporter's and the camera's bit), 0x20 content taken as document snapshots, 0x40 race
 * stickers aligned to the top.
 */
public final class CompositorPolicySupport {

    public static final int PASSIVE = 0x1;
    public static final int RESIZABLE_STAGE = 0x2;
    public static final int NO_GL_SYNC = 0x4;
    public static final int CAMERA_NO_GL_SYNC = 0x8;
    public static final int DOCUMENT_SNAPSHOT = 0x20;
    public static final int RACE_CENTER = 0x40;

    private CompositorPolicySupport() {
    }

    public static boolean isPassive(int policySet) {
        return 0 != (policySet & PASSIVE);
    }

    public static int setNoPassive(int policySet) {
        return policySet & ~PASSIVE;
    }

    /** A resizable stage sizes itself, so the video size given from outside is not taken. */
    public static boolean shouldIgnoreExternalVideoSize(int policySet) {
        return 0 != (policySet & RESIZABLE_STAGE);
    }

    /** Without GL sync the frame is rendered synchronously. */
    public static boolean isSyncRender(int policySet) {
        return 0 != (policySet & (NO_GL_SYNC | CAMERA_NO_GL_SYNC));
    }

    public static boolean useDocumentSnapshot(int policySet) {
        return 0 != (policySet & DOCUMENT_SNAPSHOT);
    }

    public static boolean isOpenRaceCenter(int policySet) {
        return 0 != (policySet & RACE_CENTER);
    }
}
