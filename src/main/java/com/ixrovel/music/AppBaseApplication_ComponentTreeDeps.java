/*
 * Memberless class whose only role is carrying Hilt's @ComponentTreeDeps marker.
 */
package com.ixrovel.music;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;

@ComponentTreeDeps
public final class AppBaseApplication_ComponentTreeDeps {
}
