package com.ixrovel.photosgallery.fragments;

/**
 * Holds the callback type that the photo list implements for the cloud sign-in page; the page
 * itself asks nothing of it.
 */
public class CloudLoginFragment {
    public interface OnFragmentInteractionListener {
    }
}
