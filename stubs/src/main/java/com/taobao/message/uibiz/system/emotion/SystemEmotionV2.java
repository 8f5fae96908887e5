/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uibiz.system.emotion;

/** Marks that the second set of system emotions is present (EmotionConfiger checks the class exists). */
public final class SystemEmotionV2 {
}
