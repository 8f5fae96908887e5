/*
 * Builds the merge-page component, which requires a non-null BaseActivity. The setter rejects null
 * at once, and get() throws IllegalStateException if the activity was never set.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;

import dagger.internal.Preconditions;

public final class DaggerMergePageComponent implements MergePageComponent {
  public static MergePageComponent.Builder builder() {
    return new DaggerMergePageComponent.Builder();
  }

  private DaggerMergePageComponent(BaseActivity activityParam) {
  }

  @Override
  public void inject(TPMergeVideoActivity tPMergeVideoActivity) {
  }

  private static final class Builder implements MergePageComponent.Builder {
    private BaseActivity setActivity;

    @Override
    public MergePageComponent get() {
      Preconditions.checkBuilderRequirement(setActivity, BaseActivity.class);
      return new DaggerMergePageComponent(setActivity);
    }

    @Override
    public Builder setActivity(BaseActivity activity) {
      // Returning this lets setActivity be chained straight into get().
      this.setActivity = Preconditions.checkNotNull(activity);
      return this;
    }
  }
}
