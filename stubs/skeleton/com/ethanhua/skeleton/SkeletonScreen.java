// Stand-in for the Skeleton library (com.ethanhua.skeleton), which no registry here serves.
package com.ethanhua.skeleton;

/** Placeholder rows shown while a list loads; hide() puts the list's adapter back. */
public interface SkeletonScreen {
    void hide();
}
