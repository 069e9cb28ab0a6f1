/*
 * Returns a newly built ThemeRepository on each call, and nothing is cached.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import repository.ThemeRepository

object ThemeRepositoryProvider : Function0<ThemeRepository> {
    override fun invoke(): ThemeRepository {
        return ThemeRepository()
    }
}
