/*
 * Builds a developer inspection overlay out of two floats that FloatBuilder manages under fixed
 * tags: a draggable cursor float and a full-width info float. requestAndCreateFloat checks the
 * overlay permission and either creates both floats right away or first asks the user through a
 * dialog. When the cursor's drag listener fires onDebouncedClick, the centre of the cursor on
 * screen is used to look up the DinamicX template hierarchy in the top activity. The last template
 * in that list is highlighted, and the info float shows its name, its version and the whole chain.
 * Ending the drag hides the info float and clears the highlight, using the single static
 * highlighter shared by these paths.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.taobao.android.dinamicx.devtools.floatview.interfaces.DebouncedOnDragListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragEndListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnFloatLifeCycleListeners;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnUpdateFloat;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnViewLayoutListener;
import com.taobao.android.dinamicx.devtools.floatview.permission.PermissionUtils;
import com.taobao.android.dinamicx.devtools.floatview.utils.DisplayUtils;
import com.taobao.android.dinamicx.devtools.modules.dom.highlight.ViewHighlighter;
import com.taobao.android.dinamicx.devtools.utils.HierarchyDumpUtils;
import com.taobao.android.dinamicx.devtools.utils.StringUtils;
import com.taobao.quatavio.R;

import java.util.List;

public class DinamicXDevToolsFloat {

    /**
     * Tags are the keys FloatingWindowManager registers each window under, so every show, hide,
     * dismiss and update call must pass the same constant.
     */
    private static final String DINAMIC_CURSOR_FLOAT = "dx_cursor_float";
    private static final String DINAMIC_INFO_FLOAT = "dx_info_float";

    /**
     * One highlighter shared by updateInfoFloat and clearInfoAndHighlight, so clearing removes
     * whatever view the latest update highlighted.
     */
    private static final ViewHighlighter dxRootViewHighLighter = ViewHighlighter.newInstance();

    /**
     * Hides rather than dismisses, so the info window stays registered and updateInfoFloat can
     * make it visible again without recreating it.
     */
    private static void clearInfoAndHighlight() {
        FloatBuilder.hide(DINAMIC_INFO_FLOAT);
        dxRootViewHighLighter.clearHighlight();
    }

    /**
     * FloatingWindowManager.dismiss skips tags with no registered window, so this is harmless when
     * the floats were never created.
     */
    public static void closeFloat() {
        FloatBuilder.dismiss(DINAMIC_CURSOR_FLOAT);
        FloatBuilder.dismiss(DINAMIC_INFO_FLOAT);
    }

    private static void createDinamicXFloat(final Context context) {
        // The cursor float starts at x 0 with y equal to the action bar height.
        FloatBuilder.with(context, R.layout.float_app, DINAMIC_CURSOR_FLOAT)
                .setLocation(0, DisplayUtils.getActionBarHeight(context))
                .setOnDragListener(new DebouncedOnDragListener() {
                    @Override
                    public void onDebouncedClick(View view, MotionEvent motionEvent) {
                        // Converts the cursor view to the screen coordinates of its centre; for
                        // example, a 60x80 view at (100, 400) probes (130, 440), with integer
                        // division dropping odd halves.
                        int[] location = new int[]{0, 0};
                        view.getLocationOnScreen(location);
                        updateInfoFloat(location[0] + (view.getWidth() / 2) , location[1] + (view.getHeight() / 2));
                    }
                }).setOnDragEndListener(new OnDragEndListener() {
            @Override
            public void dragEnd(View view) {
                // Called when a drag finishes, so the info and highlight only stay up while the
                // cursor is being moved.
                clearInfoAndHighlight();
            }
        }).show();

        // The info float cannot be dragged, matches the parent width but not its height, and sits
        // at (0, 0).
        FloatBuilder.with(context, R.layout.float_info, DINAMIC_INFO_FLOAT)
                .setDragEnable(false)
                .setMatchParent(true, false)
                .setLocation(0,0)
                .setLifeCycleListeners(new OnFloatLifeCycleListeners() {
                    @Override
                    public void show(View view) {
                        // Each time the info window reports show, its three text fields are
                        // blanked; every lookup is null-checked before setText.
                        TextView textView = view.findViewById(R.id.template_name);
                        if (textView != null) {
                            textView.setText("");
                        }
                        textView = view.findViewById(R.id.template_version);
                        if (textView != null) {
                            textView.setText("");
                        }
                        textView = view.findViewById(R.id.template_hierarchy);
                        if (textView != null) {
                            textView.setText("");
                        }
                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void create(boolean flag, String tag, View view) {

                    }

                    @Override
                    public void hide(View view) {

                    }
                }).setOnViewLayoutListener(new OnViewLayoutListener() {
            @Override
            public void invoke(View view) {
                // Hides the info float as soon as it is laid out, so it stays invisible until a
                // drag finds a template.
                view.setVisibility(View.GONE);
            }
        }).show();
    }


    /**
     * Selecting the positive button goes through createDinamicXFloat, and FloatBuilder.show checks
     * the permission again there, requesting it only when the context is an Activity.
     */
    private static void createFloatPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.request_float_permission);
        builder.setMessage(R.string.request_float_permission_message);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                createDinamicXFloat(context);
            }
        });
        // Cancel does nothing beyond the dialog's default dismissal, so no float is created.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Entry point that skips the explanatory dialog when the overlay permission is already
     * granted.
     */
    public static void requestAndCreateFloat(final Context context) {
        if (PermissionUtils.checkPermission(context)) {
            createDinamicXFloat(context);
        } else {
            createFloatPermissionDialog(context);
        }
    }

    private static void updateInfoFloat(final int screenX, final int screenY) {
        Activity currentActivity = LifecycleUtils.getTopActivity();
        // Takes absolute screen coordinates and searches the current top activity for DinamicX
        // template roots at that point.
        final List<HierarchyDumpUtils.DXTemplateHierarchyNode> dxRootViewList = HierarchyDumpUtils.findDXTemplateHierarchy(currentActivity, screenX, screenY);
        // An empty result means no template is under the cursor, so any earlier info and highlight
        // are cleared rather than left stale.
        if (dxRootViewList.size() > 0) {
            // Only the last list entry is highlighted and supplies the name and version fields;
            // its root view is null-checked before highlighting.
            final HierarchyDumpUtils.DXTemplateHierarchyNode lastTemplate = dxRootViewList.get(dxRootViewList.size() - 1);
            if(lastTemplate != null && lastTemplate.getTemplateRootView() != null) {
                // Uses a translucent light blue overlay with alpha 127 out of 255.
                dxRootViewHighLighter.setHighlightedView(lastTemplate.getTemplateRootView(), Color.argb(127, 0, 182, 255));
            }
            // The window is made visible before its contents are filled through the registered
            // helper.
            FloatBuilder.show(DINAMIC_INFO_FLOAT);
            FloatBuilder.updateFloat(DINAMIC_INFO_FLOAT, new OnUpdateFloat() {
                @Override
                public void updateFloat(View view) {
                    TextView textView = null;
                    if (lastTemplate != null) {
                        textView = view.findViewById(R.id.template_name);
                        if(textView != null && lastTemplate.getTemplateName() != null) {
                            textView.setText(lastTemplate.getTemplateName());
                        }

                        textView = view.findViewById(R.id.template_version);
                        if (textView != null && lastTemplate.getTemplateVersion() != null) {
                            textView.setText(String.valueOf(lastTemplate.getTemplateVersion()));
                        }
                    }
                    // The hierarchy field is filled even when the last entry is null, because it
                    // lists every node in the list.
                    textView = view.findViewById(R.id.template_hierarchy);
                    if (textView != null) {
                        textView.setText(StringUtils.mapJoin("\n->", dxRootViewList, new StringUtils.ListMapping<HierarchyDumpUtils.DXTemplateHierarchyNode>() {
                            @NonNull
                            @Override
                            public CharSequence mapToString(HierarchyDumpUtils.DXTemplateHierarchyNode node) {
                                // Maps each node to "name-version", for example name "card" and
                                // version "3" become "card-3".
                                if (node != null) {
                                    String templateName = node.getTemplateName();
                                    String templateVersion = node.getTemplateVersion();
                                    if (templateName != null && templateVersion != null) {
                                        return templateName + "-" + templateVersion;
                                    }
                                }
                                // A null node, or a node missing either its name or its version,
                                // is shown as "unknown template".
                                return "unknown template";
                            }
                        }));
                    }
                }
            });
        } else {
            clearInfoAndHighlight();
        }
    }
}
