/*
 * Pairs one reader header row with its mushaf child rows.
 */
package com.example.quraanapp.Fragments.Readers

data class ReaderItem(
    val header: ReaderParentItem,
    val children: List<ReaderChildItem>
)
