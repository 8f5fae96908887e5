/*
 * Binds an effect to at most one ShaderEffectElement at a time. onAttach sets the owner and
 * rejects a second one, while onDetach and newInstance require that same owner. invalidate reports
 * changes to the current owner and does nothing while the effect is unattached.
 */
package com.taobao.taopai.stage;

public abstract class ShaderEffect {

  private ShaderEffectElement owner;

  /**
   * Returns the native effect handle that the owning element hands to native.
   */
  protected abstract long doCreate() throws Exception;

  protected ShaderEffectElement getOwner() {
    return owner;
  }

  protected final void invalidate() {
    if (null != this.owner) {
      this.owner.onShaderEffectChanged(this);
    }
  }

  protected final long newInstance(ShaderEffectElement owner) throws Exception {
    if (this.owner != owner) {
      throw new IllegalArgumentException("not owned by " + owner);
    }
    return doCreate();
  }

  protected final void onAttach(ShaderEffectElement owner) {
    if (null != this.owner) {
      throw new IllegalStateException("already owned by " + this.owner);
    }
    this.owner = owner;
  }

  protected final void onDetach(ShaderEffectElement owner) {
    if (this.owner != owner) {
      throw new IllegalArgumentException("not owned by " + owner);
    }
    this.owner = null;
  }
}
