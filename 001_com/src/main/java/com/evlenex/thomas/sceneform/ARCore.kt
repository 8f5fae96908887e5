/*
 * Converts an ARCore Pose's translation and rotation into Sceneform Vector3 and Quaternion values.
 */
package com.evlenex.thomas.sceneform

import com.google.ar.core.Pose
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3

fun Pose.toVector3(): Vector3 = Vector3(tx(), ty(), tz())

fun Pose.toQuaternion(): Quaternion = Quaternion(qx(), qy(), qz(), qw())
