/*
 * Maps the views of the activity_filter_duplicate_home_screen layout onto typed final fields, so
 * callers reach them without doing their own lookups. Control runs from inflate to bind to the
 * private constructor. inflate builds the tree and may attach it to a parent. bind then looks up
 * 34 descendants by id in one fixed order, and either builds the binding or throws on the first id
 * it cannot find. A binding holds only view references set once at construction. It shares no
 * state with other instances and needs no further calls after bind returns.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.simplemobiletools.filemanager.pro.R;

/**
 * One binding wraps one inflated tree. Calling bind twice on the same root gives two separate
 * objects that point at the same views.
 */
public final class ActivityFilterDuplicateHomeScreenBinding implements ViewBinding {
    /**
     * The root is the inflated view itself, cast to ConstraintLayout in bind, so the layout's
     * top-level element must be a ConstraintLayout or a throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Returns the same view that was passed to bind, not a child of it.
     */
    @Override
    public ConstraintLayout getRoot() {
        // Reads the stored field and does no lookup. The result is the object that bind cast to
        // ConstraintLayout.
        return rootView;
    }

    /**
     * All fields are final and set once in the constructor. Because bind checks every lookup for null
     * before constructing, none of them is null on a built binding.
     */
    public final TextView flDescription;
    /**
     * These six fields come from the ids flMusic, flMusicCount, flMusicDecs, flMusicDuplicate,
     * flMusicSize and flMusicText. They are looked up back to back, right after flDecs. The icon
     * field is named musicIcon while its id is flMusic.
     */
    public final ImageView musicIcon;
    public final TextView musicCount;
    public final TextView musicDescription;
    public final TextView musicDuplicate;
    public final TextView musicSize;
    public final TextView musicText;
    /**
     * This group has four fields, from flPhotos, flPhotosCount, flPhotosDuplicate and
     * flPhotosSize. It has no counterpart to musicDescription/musicText or
     * videoDescription/videoText, so code that treats the three groups alike must allow for the
     * two missing fields.
     */
    public final ImageView photosIcon;
    public final TextView photosCount;
    public final TextView photosDuplicate;
    public final TextView photosSize;
    /**
     * flTitle and flText come from the ids flTv1 and flTxt, and flDescription above comes from
     * flDecs. Search the layout by these ids, not by the field names.
     */
    public final TextView flTitle;
    public final TextView flText;
    /**
     * This group mirrors the music group one to one. Its six fields come from flVideo,
     * flVideoCount, flVideoDecs, flVideoDuplicate, flVideoSize and flVideoText, looked up in that
     * order right after flTxt.
     */
    public final ImageView videoIcon;
    public final TextView videoCount;
    public final TextView videoDescription;
    public final TextView videoDuplicate;
    public final TextView videoSize;
    public final TextView videoText;
    /**
     * Bound from fragment_title, the 22nd lookup, which comes after every fl* id.
     */
    public final TextView title;
    /**
     * Bound from duplicate_home_ad_container. It is looked up second, so a layout lacking it fails
     * right after the back check.
     */
    public final FrameLayout adContainer;
    /**
     * Bound from the id back, which is the first lookup in bind. If it is absent, the exception
     * names back and no other id is tried.
     */
    public final ImageView backButton;
    /**
     * junkCard keeps its id's name, while junkTitle and junkSubtitle come from junkTv1 and
     * junkTv2.
     */
    public final ConstraintLayout junkCard;
    public final TextView junkTitle;
    public final TextView junkSubtitle;
    /**
     * These three containers come from ll_music, ll_photos and ll_videos. Every field here takes
     * its type from the assignment in bind, because findChildViewById is generic. The layout must
     * therefore declare a ConstraintLayout, or a subclass of it, for each of these ids.
     */
    public final ConstraintLayout musicLayout;
    public final ConstraintLayout photosLayout;
    public final ConstraintLayout videosLayout;
    /**
     * The three arrows come from ids that match their field names. videoArrow is the last of the
     * 34 lookups, so it is checked only after all the others have succeeded.
     */
    public final ImageView musicArrow;
    public final ImageView photoArrow;
    /**
     * Bound from rl_toolbar. The layout must declare it as CustomRelativeLayout or the assignment
     * in bind fails its cast.
     */
    public final CustomRelativeLayout toolbar;
    /**
     * Bound from tv_large_file_size, the 33rd lookup.
     */
    public final TextView largeFileSize;
    public final ImageView videoArrow;
    /**
     * Bound from img. It is declared last here but is the 22nd constructor parameter, right after
     * title. This is the one place where field order and parameter order differ.
     */
    public final ImageView image;

    /**
     * Private, so instances come only from bind or inflate. Parameters are positional and many share the
     * TextView type. Swapping two arguments in the call inside a still compiles but binds views to
     * the wrong fields, so keep that call aligned with this signature.
     */
    private ActivityFilterDuplicateHomeScreenBinding(@NonNull final ConstraintLayout rootView, TextView flDescription, ImageView musicIcon, TextView musicCount, TextView musicDescription, TextView musicDuplicate, TextView musicSize, TextView musicText, ImageView photosIcon, TextView photosCount, TextView photosDuplicate, TextView photosSize, TextView flTitle, TextView flText, ImageView videoIcon, TextView videoCount, TextView videoDescription, TextView videoDuplicate, TextView videoSize, TextView videoText, TextView title, ImageView image, FrameLayout adContainer, ImageView backButton, ConstraintLayout junkCard, TextView junkTitle, TextView junkSubtitle, ConstraintLayout musicLayout, ConstraintLayout photosLayout, ConstraintLayout videosLayout, ImageView musicArrow, ImageView photoArrow, CustomRelativeLayout toolbar, TextView largeFileSize, ImageView videoArrow) {
        // Only stores references and checks nothing. It relies on bind having already rejected
        // every null lookup.
        this.rootView = rootView;

        // Each field takes the parameter of the same name, so the order of these assignments has
        // no effect. image is assigned last to match its declaration, not its parameter position.
        this.flDescription = flDescription;
        this.musicIcon = musicIcon;
        this.musicCount = musicCount;
        this.musicDescription = musicDescription;
        this.musicDuplicate = musicDuplicate;
        this.musicSize = musicSize;
        this.musicText = musicText;
        this.photosIcon = photosIcon;
        this.photosCount = photosCount;
        this.photosDuplicate = photosDuplicate;
        this.photosSize = photosSize;
        this.flTitle = flTitle;
        this.flText = flText;
        this.videoIcon = videoIcon;
        this.videoCount = videoCount;
        this.videoDescription = videoDescription;
        this.videoDuplicate = videoDuplicate;
        this.videoSize = videoSize;
        this.videoText = videoText;
        this.title = title;
        this.adContainer = adContainer;
        this.backButton = backButton;
        this.junkCard = junkCard;
        this.junkTitle = junkTitle;
        this.junkSubtitle = junkSubtitle;
        this.musicLayout = musicLayout;
        this.photosLayout = photosLayout;
        this.videosLayout = videosLayout;
        this.musicArrow = musicArrow;
        this.photoArrow = photoArrow;
        this.toolbar = toolbar;
        this.largeFileSize = largeFileSize;
        this.videoArrow = videoArrow;
        this.image = image;
    }

    /**
     * Expects view to be the root of an inflated activity_filter_duplicate_home_screen tree.
     * ViewBindings.findChildViewById searches the descendants of view but never view itself. The
     * root must therefore be a ViewGroup that holds every id looked up below.
     */
    @NonNull
    public static ActivityFilterDuplicateHomeScreenBinding bind(@NonNull final View view) {
        // id is overwritten just before each lookup and never after it, and each lookup is nested
        // inside the previous one's null check. On failure, id therefore holds the first missing
        // view. For example, if flMusicCount is absent, the four lookups from back to flMusic
        // succeed, id is set to flMusicCount, that lookup returns null, and the chain ends with id
        // naming flMusicCount.
        int id;

        // The lookups run in alphabetical order of id, not in field order or declaration order.
        // Reordering the blocks changes which id is reported when several are missing, but not
        // whether bind succeeds.
        id = R.id.back;
        final ImageView backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.duplicate_home_ad_container;
            final FrameLayout adContainer = ViewBindings.findChildViewById(view, id);
            if (adContainer != null) {
                // flDecs fills the flDescription field.
                id = R.id.flDecs;
                final TextView flDescription = ViewBindings.findChildViewById(view, id);
                if (flDescription != null) {
                    id = R.id.flMusic;
                    final ImageView musicIcon = ViewBindings.findChildViewById(view, id);
                    if (musicIcon != null) {
                        id = R.id.flMusicCount;
                        final TextView musicCount = ViewBindings.findChildViewById(view, id);
                        if (musicCount != null) {
                            id = R.id.flMusicDecs;
                            final TextView musicDescription = ViewBindings.findChildViewById(view, id);
                            if (musicDescription != null) {
                                id = R.id.flMusicDuplicate;
                                final TextView musicDuplicate = ViewBindings.findChildViewById(view, id);
                                if (musicDuplicate != null) {
                                    id = R.id.flMusicSize;
                                    final TextView musicSize = ViewBindings.findChildViewById(view, id);
                                    if (musicSize != null) {
                                        id = R.id.flMusicText;
                                        final TextView musicText = ViewBindings.findChildViewById(view, id);
                                        if (musicText != null) {
                                            id = R.id.flPhotos;
                                            final ImageView photosIcon = ViewBindings.findChildViewById(view, id);
                                            if (photosIcon != null) {
                                                id = R.id.flPhotosCount;
                                                final TextView photosCount = ViewBindings.findChildViewById(view, id);
                                                if (photosCount != null) {
                                                    id = R.id.flPhotosDuplicate;
                                                    final TextView photosDuplicate = ViewBindings.findChildViewById(view, id);
                                                    if (photosDuplicate != null) {
                                                        id = R.id.flPhotosSize;
                                                        final TextView photosSize = ViewBindings.findChildViewById(view, id);
                                                        if (photosSize != null) {
                                                            // flTv1 and flTxt sit between the photos and video
                                                            // blocks only because of the alphabetical order.
                                                            // Moving them changes nothing except which id is
                                                            // reported first.
                                                            id = R.id.flTv1;
                                                            final TextView flTitle = ViewBindings.findChildViewById(view, id);
                                                            if (flTitle != null) {
                                                                id = R.id.flTxt;
                                                                final TextView flText = ViewBindings.findChildViewById(view, id);
                                                                if (flText != null) {
                                                                    id = R.id.flVideo;
                                                                    final ImageView videoIcon = ViewBindings.findChildViewById(view, id);
                                                                    if (videoIcon != null) {
                                                                        id = R.id.flVideoCount;
                                                                        final TextView videoCount = ViewBindings.findChildViewById(view, id);
                                                                        if (videoCount != null) {
                                                                            id = R.id.flVideoDecs;
                                                                            final TextView videoDescription = ViewBindings.findChildViewById(view, id);
                                                                            if (videoDescription != null) {
                                                                                id = R.id.flVideoDuplicate;
                                                                                final TextView videoDuplicate = ViewBindings.findChildViewById(view, id);
                                                                                if (videoDuplicate != null) {
                                                                                    id = R.id.flVideoSize;
                                                                                    final TextView videoSize = ViewBindings.findChildViewById(view, id);
                                                                                    if (videoSize != null) {
                                                                                        id = R.id.flVideoText;
                                                                                        final TextView videoText = ViewBindings.findChildViewById(view, id);
                                                                                        if (videoText != null) {
                                                                                            id = R.id.fragment_title;
                                                                                            final TextView title = ViewBindings.findChildViewById(view, id);
                                                                                            if (title != null) {
                                                                                                // img fills image, whose argument sits right after
                                                                                                // title in the constructor call below.
                                                                                                id = R.id.img;
                                                                                                final ImageView image = ViewBindings.findChildViewById(view, id);
                                                                                                if (image != null) {
                                                                                                // From here down the blocks stop indenting further
                                                                                                // but are still nested inside the preceding checks.
                                                                                                // The twelve checks at this level, from image to
                                                                                                // videoArrow, each close with one of the twelve
                                                                                                // braces at the same depth after the return.
                                                                                                id = R.id.junkCard;
                                                                                                final ConstraintLayout junkCard = ViewBindings.findChildViewById(view, id);
                                                                                                if (junkCard != null) {
                                                                                                id = R.id.junkTv1;
                                                                                                final TextView junkTitle = ViewBindings.findChildViewById(view, id);
                                                                                                if (junkTitle != null) {
                                                                                                id = R.id.junkTv2;
                                                                                                final TextView junkSubtitle = ViewBindings.findChildViewById(view, id);
                                                                                                if (junkSubtitle != null) {
                                                                                                id = R.id.ll_music;
                                                                                                final ConstraintLayout musicLayout = ViewBindings.findChildViewById(view, id);
                                                                                                if (musicLayout != null) {
                                                                                                id = R.id.ll_photos;
                                                                                                final ConstraintLayout photosLayout = ViewBindings.findChildViewById(view, id);
                                                                                                if (photosLayout != null) {
                                                                                                id = R.id.ll_videos;
                                                                                                final ConstraintLayout videosLayout = ViewBindings.findChildViewById(view, id);
                                                                                                if (videosLayout != null) {
                                                                                                id = R.id.musicArrow;
                                                                                                final ImageView musicArrow = ViewBindings.findChildViewById(view, id);
                                                                                                if (musicArrow != null) {
                                                                                                id = R.id.photoArrow;
                                                                                                final ImageView photoArrow = ViewBindings.findChildViewById(view, id);
                                                                                                if (photoArrow != null) {
                                                                                                // rl_toolbar is the 32nd lookup.
                                                                                                id = R.id.rl_toolbar;
                                                                                                final CustomRelativeLayout toolbar = ViewBindings.findChildViewById(view, id);
                                                                                                if (toolbar != null) {
                                                                                                id = R.id.tv_large_file_size;
                                                                                                final TextView largeFileSize = ViewBindings.findChildViewById(view, id);
                                                                                                if (largeFileSize != null) {
                                                                                                id = R.id.videoArrow;
                                                                                                final ImageView videoArrow = ViewBindings.findChildViewById(view, id);
                                                                                                // When control reaches this check, the first 33
                                                                                                // lookups are non-null. The return below is the only
                                                                                                // way out of bind that does not throw.
                                                                                                if (videoArrow != null) {
                                                                                                    // The cast of view to ConstraintLayout happens here,
                                                                                                    // after every lookup. If a child is missing and the
                                                                                                    // root has the wrong type, the NullPointerException
                                                                                                    // for the child is thrown first. Arguments follow
                                                                                                    // the constructor's parameter order, which places
                                                                                                    // image, adContainer and backButton after title and
                                                                                                    // so differs from the lookup order.
                                                                                                    return new ActivityFilterDuplicateHomeScreenBinding(
                                                                                                            (ConstraintLayout) view,
                                                                                                            flDescription,
                                                                                                            musicIcon,
                                                                                                            musicCount,
                                                                                                            musicDescription,
                                                                                                            musicDuplicate,
                                                                                                            musicSize,
                                                                                                            musicText,
                                                                                                            photosIcon,
                                                                                                            photosCount,
                                                                                                            photosDuplicate,
                                                                                                            photosSize,
                                                                                                            flTitle,
                                                                                                            flText,
                                                                                                            videoIcon,
                                                                                                            videoCount,
                                                                                                            videoDescription,
                                                                                                            videoDuplicate,
                                                                                                            videoSize,
                                                                                                            videoText,
                                                                                                            title,
                                                                                                            image,
                                                                                                            adContainer,
                                                                                                            backButton,
                                                                                                            junkCard,
                                                                                                            junkTitle,
                                                                                                            junkSubtitle,
                                                                                                            musicLayout,
                                                                                                            photosLayout,
                                                                                                            videosLayout,
                                                                                                            musicArrow,
                                                                                                            photoArrow,
                                                                                                            toolbar,
                                                                                                            largeFileSize,
                                                                                                            videoArrow
                                                                                                    );
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, with id still naming that lookup.
        // getResourceName turns the id into its package:type/entry name, so the message points
        // straight at the layout entry. Throwing here, instead of returning null, keeps the
        // @NonNull result honest.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Shortcut for a tree with no parent. It delegates to the three-argument overload.
     */
    @NonNull
    public static ActivityFilterDuplicateHomeScreenBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no LayoutParams for the root. The root's
        // layout_ attributes take effect only once a caller adds it to a container that supplies
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFilterDuplicateHomeScreenBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout root rather than parent.
        // When parent is given, it still decides the LayoutParams type for the root.
        final View root = inflater.inflate(R.layout.activity_filter_duplicate_home_screen, parent, false);
        // Attaching is done by hand after inflation. If attachToParent is true and parent is null,
        // this line throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after attaching. If a child is missing, the exception is thrown while root is
        // already a child of parent.
        return bind(root);
    }
}
