/*
 * Turns per-frame face data into a bit mask of detected face actions for each face. update is
 * called once per frame with a ResourceView. It grows faceList so that each face index has its own
 * SingleFaceActionDetector, then hands each detector the view and its index. Each detector reads
 * pitch and yaw through FaceDataUtil and landmark points through the layout accessor it looks up,
 * and sets one state bit per test. The head tests compare values across windows of frames held in
 * per-test counters and caches, while the landmark tests use point distances from the current
 * frame or compare them with the previous frame. getFaceActionState returns the mask for one face
 * index.
 */
package com.taobao.taopai.stage.content;

import com.taobao.taopai.stage.util.FaceDataUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class FaceActionDetector0 {
   /**
    * Detectors are matched to faces by index and are never removed. A given index keeps the
    * history of whichever face held that index in earlier frames, and extra detectors are not
    * updated while fewer faces are present.
    */
   private   ArrayList<SingleFaceActionDetector> faceList = new ArrayList<>();

    /**
     * Returns the bits set by the most recent update for that index. An index that has never had a
     * face throws IndexOutOfBoundsException from the list.
     */
    public int getFaceActionState(int idx) {
        return faceList.get(idx).state;
    }

    public void update(ResourceView resourceView) {
        int faceCount = resourceView.getCount();
        // The list only grows, so detectors created in earlier frames keep their counters and
        // caches.
        while(faceList.size() < faceCount) {
            faceList.add(new SingleFaceActionDetector());
        }
        for (int i = 0; i < faceCount; i++) {
            SingleFaceActionDetector faceActionDetector = faceList.get(i);
            faceActionDetector.update(resourceView, i);
        }
    }

    /**
     * Holds the history for one face slot. update must run once per frame so that the frame
     * counters step through windows of poco_head_action_refrence_frame_count calls.
     */
    static class SingleFaceActionDetector {
        /**
         * Bit 0 is isOpenMouth, 1 isTiaoMei, 2 isZhayan, 3 isNodHead, 4 isOpenEye, 5 isRaisedHead,
         * 6 isTurnLeft and 7 isTurnRight. Every bit is rewritten on each update, so it reflects
         * only the latest frame.
         */
        int state;

        /**
         * flameCount drives isNodHead, flameCount1 isTurnRight, flameCount2 isTurnLeft and
         * flameCount3 isRaisedHead. Each counter goes back to 0 once it passes 10000.
         */
        private int flameCount = 0;
        private int flameCount1 = 0;
        private int flameCount2 = 0;
        private int flameCount3 = 0;

        private float head_raise_pitch_cache = 0;
        private float head_nod_pitch_cache = 0;
        private float head_turn_left_yaw_cache = 0;
        private float head_turn_right_yaw_cache = 0;
        /**
         * Starting at Double.MAX_VALUE makes the first isTiaoMei difference hugely negative, so
         * the first call can never report.
         */
        private double left_eyebrow_dis = Double.MAX_VALUE;
        private double right_eyebrow_dis = Double.MAX_VALUE;
        /**
         * Double.MIN_VALUE is the smallest positive double, so on the first isZhayan call the
         * previous distance counts as almost zero and a positive distance cannot register as a
         * drop.
         */
        private double left_eye_dis = Double.MIN_VALUE;
        private double right_eye_dis = Double.MIN_VALUE;

        /**
         * 内部阈值
         */
        private int poco_head_action_refrence_frame_count = 5;
        /**
         * The nod and raise thresholds apply to pitch changes and the two turn thresholds to yaw
         * changes. The other four are compared with landmark distance ratios or changes in the
         * methods below.
         */
        private float poco_head_nod_threshold = 0.05f;
        private float poco_head_raise_threshold = 0.10f;
        private float poco_head_turn_left_threshold = 0.3f;
        private float poco_head_turn_right_threshold = 0.3f;
        private float poco_open_mouth_threshold = 3.5f;
        private float poco_tiaomei_threshold = 4.0f;
        private float poco_zhengyan_threshold = 3;
        private float poco_zhayan_threshold = 0.065f;

        /**
         * Sets or clears one bit of state. For example, bit 3 with add true ORs in 8, and with add
         * false ANDs the state with ~8.
         */
        private void setState(int bit, boolean add) {
            if (add) {
                this.state = this.state | (1 << bit);
            } else {
                this.state = this.state & ~(1 << bit);
            }
        }

        /**
         * Landmarks are consecutive (x, y) float pairs of 4 bytes each starting at offset, so
         * point p's x is at offset + 8p and its y at offset + 8p + 4. Point 52, for instance,
         * reads offset+416 and offset+420. Absolute getFloat leaves the buffer position unchanged.
         */
        public float getDistance(ByteBuffer landmarkBuffer, int offset, int point0, int point1) {
            float pointX0 = landmarkBuffer.getFloat(offset + 4 * (2 * point0 + 0));
            float pointY0 = landmarkBuffer.getFloat(offset + 4 * (2 * point0 + 1));
            float pointX1 = landmarkBuffer.getFloat(offset + 4 * (2 * point1 + 0));
            float pointY1 = landmarkBuffer.getFloat(offset + 4 * (2 * point1 + 1));

            float deltaX = pointX0 - pointX1;
            float deltaY = pointY0 - pointY1;
            float dis = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

            return dis;
        }

        /**
         * Samples pitch only on calls where flameCount is a multiple of 5, that is every fifth
         * call. It reports a nod when the positive pitch rose by at least 0.05 since the previous
         * sample, e.g. from 0.02 to 0.09. A cached pitch of exactly 0 counts as no sample, so that
         * call only stores. After a nod, the cache and counter are reset, so the very next call
         * stores a fresh sample.
         */
        public boolean isNodHead(float pitch) {
            if (flameCount > 10000) {
                flameCount = 0;
            }
            float lastPitch = head_nod_pitch_cache;
            if (flameCount % poco_head_action_refrence_frame_count == 0) {
                flameCount++;
                if (lastPitch == 0) {
                    head_nod_pitch_cache = pitch;
                    return false;
                } else {
                    head_nod_pitch_cache = pitch;
                    if (pitch - lastPitch >= poco_head_nod_threshold && pitch > 0) {
                        head_nod_pitch_cache = 0;
                        flameCount = 0;
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                flameCount++;
                return false;
            }
        }

        /**
         * Scales the 72–73 distance by 50 over the 52–55 distance, and the 76–75 distance the same
         * way over 58–61. It returns true only when both ratios reach 3; e.g. 2 * 50 / 30 ≈ 3.33
         * passes. A zero width returns false instead of dividing.
         */
        public boolean isOpenEye(ByteBuffer landmarkBuffer, int offset) {
            float deltaXA = getDistance(landmarkBuffer, offset, 52, 55);
            float deltaYA = getDistance(landmarkBuffer, offset, 58, 61);
            float leftEyeCenter = deltaXA;

            if (0 < leftEyeCenter && 0 < deltaYA) {
                double leftEyeUp = getDistance(landmarkBuffer, offset, 72, 73);
                double leftEyeDown = getDistance(landmarkBuffer, offset, 76, 75);
                double left_eye = (leftEyeUp * 50) / leftEyeCenter;
                double right_eye = (leftEyeDown * 50) / deltaYA;
                if (left_eye >= poco_zhengyan_threshold && right_eye >= poco_zhengyan_threshold) {
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * True when the 84–90 distance is at most 3.5 times the 102–98 distance. For example, 30
         * over 10 gives 3 and returns true, while 40 over 10 gives 4 and returns false. A zero
         * 102–98 distance returns false.
         */
        public boolean isOpenMouth(ByteBuffer landmarkBuffer, int offset) {
            double deltaXA = getDistance(landmarkBuffer, offset, 84, 90);
            double deltaYA = getDistance(landmarkBuffer, offset, 102, 98);
            double deltaYB = deltaYA;
            if (deltaYB > 0 && (deltaXA / deltaYB) <= poco_open_mouth_threshold) {
                return true;
            }
            return false;
        }

        /**
         * The counter is incremented first. The call where flameCount3 mod 5 is 1 stores pitch,
         * the call where it is 4 (three calls later) compares, and calls in between return false.
         * The result is true when pitch fell by at least 0.10 from the stored value, e.g. 0.30 to
         * 0.15. A pair of zeros is treated as no data. On success only the cache is cleared, not
         * the counter.
         */
        public boolean isRaisedHead(float pitch) {
            flameCount3++;
            if (flameCount3 > 10000) {
                flameCount3 = 0;
            }
            float lastPitch = head_raise_pitch_cache;
            if (1 == flameCount3 % poco_head_action_refrence_frame_count) {
                head_raise_pitch_cache = pitch;
                return false;
            } else {
                if (flameCount3 % poco_head_action_refrence_frame_count
                        == poco_head_action_refrence_frame_count - 1) {
                    if (lastPitch == 0 && pitch == 0) {
                        return false;
                    }
                    float head_cache = pitch - lastPitch;
                    if (-head_cache >= poco_head_raise_threshold) {
                        head_raise_pitch_cache = 0;
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            }
        }

        /**
         * Compares the 73–35 and 76–40 distances with the previous call's values. It returns true
         * when either grew by more than 4.0 in one call. Both references are replaced on every
         * call, so a rise spread over frames in steps of 4 or less never triggers.
         */
        public boolean isTiaoMei(ByteBuffer landmarkBuffer, int offset) {
            float deltaXA = getDistance(landmarkBuffer, offset, 73, 35);
            float leftEyebrowDis = deltaXA;

            float deltaXB = getDistance(landmarkBuffer, offset, 76, 40);
            float rightEyebrowDis = deltaXB;

            if ((leftEyebrowDis - left_eyebrow_dis) > poco_tiaomei_threshold
                    || (rightEyebrowDis - right_eyebrow_dis) > poco_tiaomei_threshold) {
                left_eyebrow_dis = leftEyebrowDis;
                right_eyebrow_dis = rightEyebrowDis;
                return true;
            } else {
                left_eyebrow_dis = leftEyebrowDis;
                right_eyebrow_dis = rightEyebrowDis;
                return false;
            }
        }

        /**
         * Uses the same windowing as isRaisedHead, but the store happens when flameCount2 mod 5 is
         * 0 and the compare when it is 4, four calls later. The result is true when yaw fell by at
         * least 0.3 from the stored value.
         */
        public boolean isTurnLeft(float yaw) {

            flameCount2++;
            if (flameCount2 > 10000) {
                flameCount2 = 0;
            }
            float lastYaw = head_turn_left_yaw_cache;
            if (flameCount2 % poco_head_action_refrence_frame_count == 0) {
                head_turn_left_yaw_cache = yaw;
                return false;
            } else {
                if (flameCount2 % poco_head_action_refrence_frame_count
                        == poco_head_action_refrence_frame_count - 1) {
                    if (lastYaw == 0 && yaw == 0) {
                        return false;
                    }
                    float head_cache = yaw - lastYaw;
                    if (-head_cache >= poco_head_turn_left_threshold) {
                        head_turn_left_yaw_cache = 0;
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            }

        }

        /**
         * Works like isTurnLeft with flameCount1 and its own cache, but reports a rise. Yaw going
         * from -0.1 to 0.25 gives 0.35, which reaches the 0.3 threshold.
         */
        public boolean isTurnRight(float yaw) {

            flameCount1++;
            if (flameCount1 > 10000) {
                flameCount1 = 0;
            }
            float lastYaw = head_turn_right_yaw_cache;
            if (flameCount1 % poco_head_action_refrence_frame_count == 0) {
                head_turn_right_yaw_cache = yaw;
                return false;
            } else {
                if (flameCount1 % poco_head_action_refrence_frame_count
                        == poco_head_action_refrence_frame_count - 1) {
                    if (lastYaw == 0 && yaw == 0) {
                        return false;
                    }
                    float head_cache = yaw - lastYaw;
                    if (head_cache >= poco_head_turn_right_threshold) {
                        head_turn_right_yaw_cache = 0;
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            }

        }

        /**
         * Flags a blink when either distance dropped by more than 0.065 times the sum of its old
         * and new values, which is 13% of their mean. For example, old 10 and new 8 give a
         * difference of -2 against a bound of -(18 * 0.065) = -1.17, so the result is true.
         */
        public boolean isZhayan(ByteBuffer landmarkBuffer, int offset) {
            float deltaXB = getDistance(landmarkBuffer, offset, 72, 73);
            float deltaYB = getDistance(landmarkBuffer, offset,76, 75);
            float leftEyeUp = deltaXB;
            float leftEyeDown = deltaYB;

            boolean blink = (leftEyeUp - left_eye_dis) < -(left_eye_dis + leftEyeUp) * poco_zhayan_threshold
                    || (leftEyeDown - right_eye_dis) < -(right_eye_dis + leftEyeDown) * poco_zhayan_threshold;
            // the reference distances are refreshed on every call
            left_eye_dis = leftEyeUp;
            right_eye_dis = leftEyeDown;
            return blink;
        }

        /**
         * Restarts the head-motion windows by zeroing the four counters and the pitch and yaw
         * caches. The state bits and the eyebrow and eye reference distances are kept.
         */
        public void resetAll() {
            flameCount = 0;
            flameCount1 = 0;
            flameCount2 = 0;
            flameCount3 = 0;

            head_raise_pitch_cache = 0;
            head_nod_pitch_cache = 0;
            head_turn_left_yaw_cache = 0;
            head_turn_right_yaw_cache = 0;
        }


        /**
         * Runs every test on each call so that every counter advances exactly once per frame. The
         * head tests use pitch and yaw, and the landmark tests read from the buffer at this face's
         * offset.
         */
        public void update(ResourceView result, int index) {
            int offset;
            ByteBuffer resultBuffer;

            float pitch = FaceDataUtil.getPitch(result, index);
            setState(3, isNodHead(pitch));
            setState(5, isRaisedHead(pitch));
            float yaw = FaceDataUtil.getYaw(result, index);
            setState(6, isTurnLeft(yaw));
            setState(7, isTurnRight(yaw));
            // The layout must hold an accessor with this semantic; the offset is index * stride
            // plus that accessor's offset.
            int accessor0 = result.findAccessor(272);
            offset = result.getOffset(accessor0, index);
            // getStorage resets position and limit. The tests then read with absolute getFloat, so
            // they do not depend on them.
            resultBuffer = result.getStorage();
            //判断嘴巴是否张开
            setState(0, isOpenMouth(resultBuffer, offset));
            //判断是否挑眉
            setState(1, isTiaoMei(resultBuffer, offset));
            //判断是否眨眼
            setState(2, isZhayan(resultBuffer, offset));
            //判断是否正眼
            setState(4, isOpenEye(resultBuffer, offset));
        }
    }
}
