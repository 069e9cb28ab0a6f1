/*
 * Keeps a fixed JSON description of an app update prompt: a version code and name, headings, and
 * four feature lines.
 */
package com.ixrovel.themelibrary

class UpdateSheetJson {
    companion object {
        /**
         * The raw string keeps its newlines and indentation as typed, which a JSON parser skips as
         * whitespace.
         */
        private var sheetJson = """
             {
    "app_version": "1000",
    "app_version_name": "v 1.0.93",
    "main_heading": "User satisfaction is through the roof. The latest version is a hit !",
    "sub_heading": "Update the enjoy the new version.",
    "sub_head1": "Optimized interaction.",
    "sub_head2": "Improved app performance.",
    "sub_head3": "Fixed minor bugs.",
    "sub_head4": "Better user experience"
   }
      """
    }
}
