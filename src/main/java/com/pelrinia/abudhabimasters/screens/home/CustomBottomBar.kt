/*
 * Draws a bottom navigation bar in two stacked layers inside a gray 100dp box: a black bar with
 * rounded top corners holding one equal-weight column per item, and a layer above it that draws a
 * red circle with the selected item's icon. An item counts as selected when its route equals
 * currentRoute. Tapping a column passes that item's route to onItemClick, and the highlight only
 * moves once the caller passes a new currentRoute.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.ui.theme.brightRed
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground

/**
 * The order of items fixes the column indexes that the circle's horizontal offset depends on. If
 * no item's route matches currentRoute, every column shows its icon and no circle is drawn.
 */
@Composable
fun CustomBottomBar(
    onItemClick: (NavKey) -> Unit,
    items: List<BottomNavItem>,
    currentRoute: NavKey,
    isHomeSelected: Boolean = false
) {
    // Note: distinct bar/circle sizes so the circle is clearly higher and overlaps the bar
    val outerHeight = 100.dp // area where the raised circle will be drawn
    // With the 100dp outer box, a 16dp gray strip is left above the bar.
    val innerHeight = 84.dp // the dark rounded bar height
    val selectedCircleSize = 65.dp
    // Calculate how much the circle must be raised above the bar (center on bar's top)
    val circleRaiseAmount = (outerHeight - innerHeight) / 2
    // Sign-in state is only read when home is not selected; the value is not used
    if (!isHomeSelected) {
        PrefManager.getBoolean("isSignedIn")
    }
    // The box aligns its children to the bottom, so the 84dp bar sits flush with the bottom edge.
    // The full-height circle layer starts at the top of the gray strip.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(outerHeight)
            .background(grayBackground),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Bottom of the card: a rounded rectangle with only top corners rounded (dark bar)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(innerHeight)
                .clip(RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp))
                .background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            // Top label area (small text). Use Rows with equal weights so positions always line up.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 25.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each column gets weight 1f, so n items split the width left after the 25dp side
                // padding into n equal parts.
                items.forEach { item ->
                    val label = stringResource(item.labelResId)
                    // If routes repeat, several labels can render as selected, while the circle
                    // below follows only the first match.
                    val isSelected = item.route == currentRoute
                    // The click lambda is remembered against onItemClick and item, so it is
                    // rebuilt only when one of those changes.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable(
                                onClick = remember(onItemClick, item) {
                                    {
                                        // Call the callback with the new route
                                        onItemClick(item.route)
                                    }
                                }
                            ),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Unselected items show their icon and a faded label here. The selected
                        // item's icon is drawn only inside the red circle layer.
                        if (!isSelected) {
                            Icon(
                                painter = painterResource(item.icon),
                                contentDescription = label,
                                tint = Color.White.copy(alpha = 0.85f),
                                modifier = Modifier
                                    .width(22.dp)
                                    .height(23.dp)
                            )

                            Text(
                                text = label,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Normal,
                                color = Color.White.copy(alpha = 0.77f),
                                fontFamily = graphikFamily
                            )
                        } else {
                            // Keep vertical space for icon so center alignment stays equal
                            Spacer(modifier = Modifier.size(selectedCircleSize - 40.dp))
                            // The selected label sits below a 25dp spacer (65 - 40). That spacer
                            // takes the place of the 23dp-high icon, because the column arranges
                            // its content from the bottom.
                            Text(
                                text = label,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium,
                                color = Color.White,
                                fontFamily = graphikFamily
                            )
                        }
                    }
                }
            }
        }
        // Find the index of the selected route

        val selectedIndex = items.indexOfFirst { it.route == currentRoute }
        // indexOfFirst returns -1 when nothing matches, which skips the whole circle layer.
        if (selectedIndex != -1) {
            val item = items[selectedIndex]
            val label = stringResource(item.labelResId)
            // Dynamic Horizontal Spacing for Overlap Logic
            val overlapOffset = when (selectedIndex) {
                // The horizontal shift depends only on the index. For example, index 3 moves the
                // circle 20dp left, while index 0 or any index above 3 moves it 20dp right.
                1 -> 5.dp
                2 -> (-5).dp
                3 -> (-20).dp
                else -> 20.dp
            }
            // This layer has zIndex 1f and is declared after the bar, so the circle draws on top
            // of it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(outerHeight)
                    .zIndex(1f),
                contentAlignment = Alignment.TopCenter
            ) {
                // This row has no horizontal padding, unlike the label row. Its column centers
                // therefore differ from the label columns, apart from the explicit offset.
                Row(
                    modifier = Modifier.fillMaxWidth().height(outerHeight),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ) {
                    // A column is created for every item only to reproduce the equal-weight
                    // spacing. Every column except the one at the selected index stays empty.
                    items.forEachIndexed { index, _ ->
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            if (index == selectedIndex) {
                                // The offset does not change layout size. With y = -8dp ((100 -
                                // 84) / 2), the 65dp circle spans from -8dp to 57dp and overlaps
                                // the bar, which starts at 16dp, by 41dp. Because clip and
                                // background follow the offset, they move with the circle.
                                Box(
                                    modifier = Modifier
                                        .size(selectedCircleSize)
                                        .offset(
                                            x = overlapOffset, // Using the dynamic offset
                                            y = -circleRaiseAmount
                                        )
                                        .clip(CircleShape)
                                        .background(brightRed),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The icon comes from the item looked up by selectedIndex, not
                                    // from the loop element, which is ignored.
                                    Icon(
                                        painter = painterResource(item.icon),
                                        contentDescription = label,
                                        tint = Color.White,
                                        modifier = Modifier
                                            .width(27.dp)
                                            .height(23.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
