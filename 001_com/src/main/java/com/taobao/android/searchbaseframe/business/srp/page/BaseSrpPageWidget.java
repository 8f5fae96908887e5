/*
 * Root widget of a search result page. Its constructor installs a list-based fragment holder,
 * notifies every plugin, and copies the intent's data URI into the page model as the bundle URL if
 * none is stored yet. The create methods build the child widgets and route their views into the
 * page view: the list, as a single child or a view pager, goes to coordinator slot 0, the header
 * to slot 1, and the error and ChiTu widgets are stacked on the frame. The created children are
 * kept in fields so that getters and setFragmentHolder can reach them.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.BaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.IBaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.BaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseSrpPageWidget
    extends BaseSrpWidget<FrameLayout, IBaseSrpPageView, IBaseSrpPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseSrpPageWidget {
  private final static String LOG_TAG = "BaseSrpPageWidget";
  private IWidget mErrorWidget;
  private IBaseSrpSingleChildWidget mSinglePageWidget;
  private IBaseSrpViewPagerWidget mViewPagerWidget;
  private IBaseSrpHeaderWidget mHeaderWidget;
  private ChiTuWidget mChiTuWidget;

  public BaseSrpPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                           @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container,
                           @Nullable ViewSetter setter) {
    super(activity, parent, model, container, setter);

    // The holder keeps fragments in an ArrayList; getFragments returns that live list, so changes
    // made by callers affect the holder.
    setFragmentHolder(new IFragmentHolder() {
      private List<Fragment> mFragments = new ArrayList<>();

      @Override
      public void clearFragments() {
        mFragments.clear();
      }

      @Override
      public List<Fragment> getFragments() {
        return mFragments;
      }

      @Override
      public void saveFragment(Fragment fragment) {
        mFragments.add(fragment);
      }
    });
    // Plugins see this widget after the base constructor has run but before the bundle URL is read
    // from the intent.
    c().pluginForEach(new PluginVisitor() {
      @Override
      public void apply(PluginConfigurer plugin) {
        plugin.onSrpPageWidgetCreated(BaseSrpPageWidget.this);
      }
    });
    if (model.getPageModel().getBundleUrl() == null) { // 只从intent中取一次bundleUrl，防止已保存的bundleUrl被重置。
      Intent intent = getActivity().getIntent();
      // The bundle URL is the intent's data URI as a string; with no intent or no data, it stays
      // null and is read again the next time this constructor runs.
      if (intent != null && intent.getData() != null) {
        String bundleUrl = intent.getData().toString();
        model.getPageModel().setBundleUrl(bundleUrl);
      }
    }
  }

  @Override
  @NonNull
  public ChiTuWidget createChituWidget() {
    // ChiTu views are appended on top of the frame, and trying to remove one throws.
    mChiTuWidget = new ChiTuWidget(getActivity(), this, null, new ViewSetter() {
      @Override public void onAddView(@NonNull View view) {
        getIView().addViewInFrame(view);
      }

      @Override public void onRemoveView(@NonNull View view) {
        throw new IllegalStateException("can't remove");
      }
    });
    return mChiTuWidget;
  }

  @Override
  public IWidget createErrorWidget() {
    // Error views are appended on top of the frame's existing children; the remove callback does
    // nothing, so the view stays in the frame.
    BaseSrpParamPack creatorParam = getCreatorParam()
        .setContainer(getView())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            //noinspection ConstantConditions
            getIView().addViewInFrame(view);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
          }
        });
    mErrorWidget = ((PageFactory) c().factory().page()).errorWidget.create(creatorParam);
    return mErrorWidget;
  }

  @Override
  public IBaseSrpHeaderWidget createHeaderWidget() {
    // The header goes to coordinator index 1, after the list at index 0; if the list has not been
    // added yet, clamping puts the header at 0.
    mHeaderWidget = ((PageFactory) c().factory().page()).headerWidget.create(getCreatorParam()
        .setContainer(getView())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            //noinspection ConstantConditions
            getIView().addViewInCoordinator(view, 1);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("can't remove header from page?");
          }
        }));
    return mHeaderWidget;
  }

  @Override
  public IBaseSrpSingleChildWidget createSingleChildWidget() {
    // Built directly rather than through the factory, passing this widget's model as a raw
    // WidgetModelAdapter.
    mSinglePageWidget = new BaseSrpSingleChildWidget(mActivity, this, (WidgetModelAdapter) getModel(),
        getView(), new ViewSetter() {
      @Override
      public void onAddView(@NonNull View view) {
        //noinspection ConstantConditions
        getIView().addViewInCoordinator(view, 0);
      }

      @Override
      public void onRemoveView(@NonNull View view) {
        throw new IllegalStateException("can't remove list from page");
      }
    }
    );
    return mSinglePageWidget;
  }

  @Override
  public IBaseSrpViewPagerWidget createViewPagerWidget() {
    // The view-pager list takes coordinator index 0, the same slot that the single-child list
    // uses.
    mViewPagerWidget = BaseSrpViewPagerWidget.CREATOR.create(getCreatorParam()
        .setContainer(getView())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            //noinspection ConstantConditions
            getIView().addViewInCoordinator(view, 0);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("can't remove list from page");
          }
        }));
    return mViewPagerWidget;
  }

  @NonNull
  @Override
  public IBaseSrpHeaderWidget getHeaderWidget() {
    // Returns the widget stored by createHeaderWidget.
    return mHeaderWidget;
  }

  public IBaseSrpViewPagerWidget getViewPagerWidget() {
    return mViewPagerWidget;
  }

  /**
   * The holder is passed on only when a view pager already exists; otherwise it is not kept
   * anywhere.
   */
  public void setFragmentHolder(IFragmentHolder fragmentHolder) {
    if (mViewPagerWidget != null) {
      mViewPagerWidget.setFragmentHolder(fragmentHolder);
    }
  }

  @Override
  protected IBaseSrpPagePresenter createIPresenter() {
    return ((PageFactory) (c().factory().page()))
        .pagePresenter.create(null);
  }

  @Override
  protected IBaseSrpPageView createIView() {
    return ((PageFactory) c().factory().page()).pageView.create(null);
  }

  @Override
  protected String getLogTag() {
    return LOG_TAG;
  }

  @Nullable
  @Override
  public String getScopeTag() {
    // A fixed string is returned as this widget's scope tag.
    return "udrRsltPg";
  }
}
