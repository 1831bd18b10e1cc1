/*
 * Collects shared Compose widgets and helpers: an icon button, two auto-sizing buttons, a styled
 * text field, item icons, date labels, installer lookup, screen size and color parsing.
 * PrimaryButton and SecondaryButton each measure their own width with onSizeChanged and pass it to
 * StyledText, which picks the label font size. Because the width starts at 0.dp, the first frame
 * uses 8.5sp and the label recomposes once the size is known. Category colors go from
 * resolveCategory to parseColorOrDefault, which falls back to the theme's onSurface color. Color
 * helpers return packed Long values, not Color objects.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Holds one TypeItem for each listed ItemType in this fixed order; it is built once when the
 * file's class initializes and shared by all callers.
 */
val allTypes = listOf(TypeItem(ItemType.Task), TypeItem(ItemType.Repetition), TypeItem(ItemType.Reminder), TypeItem(ItemType.Note), TypeItem(ItemType.Category))

/**
 * Draws a square image whose width and height both come from the size_150 dimension, with the
 * only_labels string as its accessibility description.
 */
@Composable fun EmptyPlaceholder() {
	Image(painterResource(R.drawable.outline_article_24), stringResource(R.string.only_labels), Modifier.width(dimensionResource(R.dimen.size_150)).height(dimensionResource(R.dimen.size_150)))
}
@Composable fun ActionButton(contentDescRes: Int, enabled: Boolean, onClick: () -> Unit) {
	// The disabled tint is onSurface at 38% alpha, the same value SecondaryButton uses for
	// disabled content.
	val tint = if (enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
	// Keeps one wrapper lambda across recompositions until onClick itself changes, so clickable
	// gets the same instance each time.
	val stableOnClick = remember(onClick) { { onClick() } }
	// Shows the close drawable whatever contentDescRes is. Padding comes after size, so the 2dp
	// inset sits inside the size_25 box and shrinks the drawn icon, while clickable covers the
	// whole box.
	Icon(painterResource(R.drawable.ic_close), stringResource(contentDescRes),
		Modifier.clickable(enabled, onClick = stableOnClick).size(dimensionResource(R.dimen.size_25)).padding(2.dp),
		tint = tint)
}
/**
 * The default colors set only the container to primary and leave content, disabled container and
 * disabled content Unspecified.
 */
@Composable fun PrimaryButton(onClick: () -> Unit, text: String, modifier: Modifier, colors: ButtonColors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.primary, ComposeColor.Unspecified, ComposeColor.Unspecified, ComposeColor.Unspecified), enabled: Boolean? = true) {
	// Measured button width, used to pick the label's font size
	val width = remember { mutableStateOf(0.dp) }
	val density = LocalDensity.current
	// Converts the measured pixel width to dp with the current density, for example 300 px at
	// density 2.0 gives 150.dp. The callback is remembered per density, so a density change yields
	// a new one.
	val onSized = remember(density) { { size: IntSize -> width.value = with(density) { size.width.toDp() } } }
	// The width measured includes whatever the caller's modifier adds. Only an explicit true
	// enables the button, so a null enabled disables it.
	Button(onClick, modifier.onSizeChanged(onSized), enabled == true, colors = colors) {
		// The label is drawn in onPrimary whatever contentColor the colors argument carries.
		StyledText(text, width.value, MaterialTheme.colorScheme.onPrimary)
	}
}
/**
 * The checks run in order, so a width under 100dp wins over text length. For example, a
 * 14-character label at 120dp gets 11sp, a 10-character label at 120dp gets 13.5sp, and any label
 * at 135dp or wider gets 16sp.
 */
@Composable fun StyledText(text: String, size: Dp, color: ComposeColor) {
	// Font size steps up with the available width
	val fontSize = if (size < 100.dp) 8.5.sp
	else if (text.length > 12 && size < 135.dp) 11.sp
	else if (size < 135.dp) 13.5.sp
	else 16.sp
	// Filling the full button width lets TextAlign.Center center the label. A line height of 1.5em
	// scales with the chosen font size.
	Text(
		text = text,
		modifier = Modifier.fillMaxWidth(1f),
		color = color,
		fontSize = fontSize,
		textAlign = TextAlign.Center,
		style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold, lineHeight = 1.5.em)
	)
}
/**
 * color feeds only the default colors' contentColor. The label itself is always drawn in the theme
 * primary by StyledText.
 */
@Composable fun SecondaryButton(onClick: () -> Unit, text: String, modifier: Modifier, color: ComposeColor = MaterialTheme.colorScheme.primary, colors: ButtonColors = ButtonDefaults.outlinedButtonColors(contentColor = color, disabledContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)), enabled: Boolean? = true) {
	// Measured button width, used to pick the label's font size
	val width = remember { mutableStateOf(0.dp) }
	val density = LocalDensity.current
	val onSized = remember(density) { { size: IntSize -> width.value = with(density) { size.width.toDp() } } }
	// As in PrimaryButton, only enabled == true enables the button.
	OutlinedButton(onClick, modifier.onSizeChanged(onSized), enabled == true, colors = colors) {
		StyledText(text, width.value, MaterialTheme.colorScheme.primary)
	}
}
/**
 * A single-line field at 80% of the parent width. All four container states use the surface color,
 * so the background stays the same when focused, disabled or in error. tag is passed to testTag
 * and is empty by default.
 */
@Composable fun InputField(
	label: (@Composable () -> Unit)? = null,
	input: String,
	onValueChange: (String) -> Unit,
	placeholder: (@Composable () -> Unit)?,
	enabled: Boolean = true,
	tag: String = "",
	keyboardType: KeyboardType = KeyboardType.Text,
	visualTransformation: VisualTransformation = VisualTransformation.None,
) =
	TextField(input, onValueChange, Modifier.fillMaxWidth(0.8f).testTag(tag), enabled, label = label, placeholder = placeholder,
		visualTransformation = visualTransformation, keyboardOptions = KeyboardOptions(keyboardType = keyboardType), singleLine = true,
		colors = TextFieldDefaults.colors(focusedContainerColor = MaterialTheme.colorScheme.surface, unfocusedContainerColor = MaterialTheme.colorScheme.surface, disabledContainerColor = MaterialTheme.colorScheme.surface, errorContainerColor = MaterialTheme.colorScheme.surface))

@Composable fun ItemIcon(item: ListItem, tab: String) {
	val type = item.type
	// A tertiary tint applies only on the "items" tab when type is non-zero and item.isEditable()
	// is true. Every other case uses onSurface.
	val color = if (tab == "items") {
		val categoryIsSet = type != 0
		if (categoryIsSet && item.isEditable()) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.onSurface
	} else MaterialTheme.colorScheme.onSurface

	// Type 1 gets the repeat drawable; every other type gets the outline circle.
	val iconResId = if (setOf(1).contains(type)) R.drawable.outline_repeat_on_24 else R.drawable.outline_circle_24

	Icon(painterResource(iconResId), stringResource(R.string.hint_status), Modifier.size(dimensionResource(R.dimen.size_25)), tint = color)
}
/**
 * Converts a LocalDateTime to a user-friendly relative day string.
 * Today and tomorrow get fixed Russian words, other days are formatted with the default locale.
 */
fun LocalDateTime.formatRelativeDay(): String {
	// today is taken in the system default zone. The receiver has no zone, so only its date fields
	// are compared.
	val today = LocalDate.now(ZoneId.systemDefault())
	val targetDate = this.toLocalDate()
	val tomorrow = today.plusDays(1)
	val locale = Locale.getDefault()

	// A date equal to today returns a fixed string before any formatting; the next check does the
	// same for the following day.
	if (today == targetDate) return "\u0421\u0435\u0433\u043e\u0434\u043d\u044f"
	if (tomorrow == targetDate) return "\u0417\u0430\u0432\u0442\u0440\u0430"

	return DateTimeFormatter.ofPattern(
		when (targetDate.year) {
			// Dates in the current year omit the year. Other years append a two-digit year after
			// the weekday, day and short month.
			today.year -> "E, d MMM"
			else -> "E, d MMM yy"
		}, locale)
		.format(this).replace(".", "").replaceFirstChar {
		// Every period is removed from the formatted text first, including any that the locale's
		// abbreviations carry. Then the first character is uppercased with the same locale.
		it.uppercase(locale)
	}
}
/**
 * The text is cached per receiver value, so it is recomputed only when the LocalDateTime changes,
 * not when the day rolls over. Unlike formatRelativeDay, it has no special case for today or
 * tomorrow.
 */
@Composable fun LocalDateTime.rememberRelativeDay(): String {
	return remember(this) {
		val zoneId = ZoneId.systemDefault()
		// The year check converts the receiver through the system zone and compares it with the
		// current year in that zone.
		val instant = this.atZone(zoneId).toInstant()
		
		val formatter = DateTimeFormatter.ofPattern(
			if (instant.atZone(zoneId).toLocalDate().year ==
				Instant.now().atZone(zoneId).toLocalDate().year) {
				"E, d MMM"
			} else {
				"E, d MMM yy"
			}
		)
		
		val localizedFormatter = formatter.withLocale(Locale.getDefault())
		
		localizedFormatter.format(this)
			.replace(".", "")
			.replaceFirstChar { first: Char ->
				first.uppercase(Locale.getDefault())
			}
	}
}

/**
 * Gets the package name of the app that installed this app.
 * Returns "web" if the installer is not known.
 */
fun getInstallerName(context: Context): String {
	val packageManager = context.packageManager
	val packageName = context.packageName

	// On API 30 (R) and above the installer comes from getInstallSourceInfo. Older versions use
	// the deprecated getInstallerPackageName.
	val installerName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
		val sourceInfo = packageManager.getInstallSourceInfo(packageName)
		sourceInfo.installingPackageName
	} else {
		@Suppress("DEPRECATION")
		packageManager.getInstallerPackageName(packageName)
	}

	// Either API can give null, and null maps to "web".
	return installerName ?: "web"
}
/**
 * Returns a [CategoryLabel] from [categoriesMap] for the given [categoryName].
 * Gets label and color parsed from hex string.
 * If not found, returns [categoryName] (or an empty string) and the default color.
 */
@Composable fun resolveCategory(categoryName: String?, categoriesMap: Map<String, Category>): CategoryLabel {
	// A null name, or one not in the map, yields no category.
	val category = categoriesMap[categoryName]
	// The label falls back from the category's name to the requested name, then to an empty
	// string. For example, a name "work" that is missing from the map gives the label "work".
	val label = category?.name ?: categoryName ?: ""
	// A missing category passes null, which parseColorOrDefault turns into the theme's onSurface
	// color.
	val color: Long = parseColorOrDefault(category?.color)
	return CategoryLabel(label, color)
}
/**
 * Gets the screen size in pixels.
 * @return ScreenSize containing width and height in pixels
 */
fun getScreenSize(context: Context): ScreenSize {
	// Fills a new DisplayMetrics from the window service's default display and copies out its
	// pixel width and height.
	val displayMetrics = DisplayMetrics()
	(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
	return ScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
}
/**
 * Parses a hex color string with or without a leading "#".
 * @param this The hex color string (e.g., "ff0000", "#ff0000" or "#80ff0000")
 * @return color value, opaque white for an unsupported length, or black if parsing fails
 */
fun String.parseHexColor(): Long {
	return try {
		val hexClean = removePrefix("#")
		// Only lengths of 6 or 8 after removing "#" are parsed. For example, "#ff0000" becomes
		// "FFff0000", which parses as 0xFFFF0000.
		val argb = when (hexClean.length) {
			6 -> ("FF$hexClean").toLong(16) // Add alpha channel if only RGB
			8 -> hexClean.toLong(16) // Already has alpha
			else -> 0xFFFFFFFFL // Invalid length
		}
		// toInt keeps the low 32 bits, so 0xFFFF0000 becomes the ARGB int for opaque red before it
		// is packed into Compose's Long form.
		ComposeColor(argb.toInt()).packed()
	} catch (e: Exception) {
		// Non-hex characters make toLong throw a NumberFormatException, which ends up here.
		ComposeColor.Black.packed() // fallback color
	}
}
// Mapping of display modes to colors
@Composable fun colorForMode(mode: DisplayMode, done: Boolean = true,) = when (mode) {
	// Calendar mode ignores done.
	DisplayMode.CALENDAR -> MaterialTheme.colorScheme.tertiary.packed()
	// In ANALYTICS mode, done items (the default) get onSurfaceVariant at 60% alpha; the rest get
	// full onSurface.
	DisplayMode.ANALYTICS -> if (done) MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f).packed() else MaterialTheme.colorScheme.onSurface.packed()
}
@Composable fun parseColorOrDefault(categoryColor: String?): Long {
	// The default is read from the theme, which is why this helper and resolveCategory must be
	// composable.
	val default = MaterialTheme.colorScheme.onSurface.packed()
	return if (categoryColor.isNullOrBlank()) default
	else try {
		// Color.parseColor needs a leading "#" for hex input, so one is added when it is missing,
		// for example "00ff00" becomes "#00ff00".
		val hex = if (categoryColor.startsWith("#")) categoryColor else "#$categoryColor" // safe android color parse
		// parseColor returns an ARGB int that the Compose Color constructor accepts directly.
		ComposeColor(Color.parseColor(hex)).packed() // android → compose color
	} catch (e: Exception) {
		default // invalid hex -> default
	}
}
