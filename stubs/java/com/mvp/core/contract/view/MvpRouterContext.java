// Stand-in for the in-house MVP/VIPER library: what a view hands its routing (the screen's context and arguments).
package com.mvp.core.contract.view;

import android.content.Context;
import android.os.Bundle;

public interface MvpRouterContext {
    Context getContext();

    Bundle getArgs();
}
