// Stand-in for the maker's library class com.ralreza.library.util.ResourceLoader (injected, no members called).
package com.ralreza.library.util;

import javax.inject.Inject;

public class ResourceLoader {
    @Inject
    public ResourceLoader() {
    }
}
