package com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme

import androidx.compose.ui.text.font.FontFamily

/**
 * Text face of the announcement screens. No Roboto Slab font file ships with the source, so the
 * platform's serif face stands in for it.
 */
val RobotoSlabRegular: FontFamily = FontFamily.Serif
