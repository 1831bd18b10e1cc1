/*
 * Builds the content of a reminder scheduling sheet as a composable lambda: invoke emits a column
 * holding a title, a header row with a clickable schedule label, and either a date or a time
 * selector, then a footer row after it. While showTimePicker is false the footer holds only a
 * cancel button. Once it is true, the footer holds a scrolling column with the important switch,
 * optional repeat choices, a delete button for existing items, cancel and save buttons, and the
 * repeat info dialog. The states passed to the constructor are read during invoke and captured by
 * remembered lambdas, so the layout and its click actions work on the same state objects.
 */
package unnamed;

import java.util.List;
import kotlin.Unit;

public final class BottomSheetContent implements ContentFunction {
	/**
	 * Decides whether the date label appears in the header, and is the state handed to the date
	 * selector.
	 */
	public final DateSelectionState dateState;
	/**
	 * Passed only to the time selector, which is shown once showTimePicker is true.
	 */
	public final TimeSelectionState timeState;
	public final String scheduleLabel;
	/**
	 * Chooses between the date and the time selector and between the two footer layouts; it is
	 * also captured by the header label's click action.
	 */
	public final MutableValueState showTimePicker;
	public final Action onDismiss;
	/**
	 * Read for the star tint, the label color and the switch state, and captured by the save
	 * action.
	 */
	public final MutableValueState important;
	/**
	 * Only item.repeat.rule is read; a non-null rule adds the repeat choices to the options
	 * column.
	 */
	public final ListItem item;
	/**
	 * A true value shows the repeat info dialog; the title click, the help button and the dialog's
	 * dismiss all capture this state.
	 */
	public final MutableValueState showRepeatInfo;
	/**
	 * Given to the segmented repeat row and captured by the save action even when the repeat
	 * choices are hidden.
	 */
	public final MutableValueState repeatSelection;
	/**
	 * When true, the delete row stays empty.
	 */
	public final boolean isNewItem;
	public final Action deleteAction;
	public final ValueCallback afterDelete;
	/**
	 * Captured by both the delete and the save actions, and checked with changedInstance so either
	 * action is rebuilt when a different holder arrives.
	 */
	public final DateTimeHolder dateTimeHolder;
	public final ContentFunction onSave;
	/**
	 * Passed negated to the save button's render call.
	 */
	public final boolean saveLocked;

	public BottomSheetContent(DateSelectionState dateState, TimeSelectionState timeState, String scheduleLabel, MutableValueState showTimePicker, Action onDismiss, MutableValueState important, ListItem item, MutableValueState showRepeatInfo, MutableValueState repeatSelection, boolean isNewItem, Action deleteAction, ValueCallback afterDelete, DateTimeHolder dateTimeHolder, ContentFunction onSave, boolean saveLocked) {
		this.dateState = dateState;
		this.timeState = timeState;
		this.scheduleLabel = scheduleLabel;
		this.showTimePicker = showTimePicker;
		this.onDismiss = onDismiss;
		this.important = important;
		this.item = item;
		this.showRepeatInfo = showRepeatInfo;
		this.repeatSelection = repeatSelection;
		this.isNewItem = isNewItem;
		this.deleteAction = deleteAction;
		this.afterDelete = afterDelete;
		this.dateTimeHolder = dateTimeHolder;
		this.onSave = onSave;
		this.saveLocked = saveLocked;
	}

	/**
	 * @param bottomSheet The scope for this bottomSheet content
	 * @return A lambda with this content
	 */
	@Override
	public final Object invoke(Object bottomSheet, Object $composer, Object $force) {
		// The composer arrives untyped, and the force argument is an Integer of change bits that
		// gates the whole body.
		Composer composer = (Composer) $composer;
		int changed = (Integer) $force;
		// When shouldExecute returns false nothing is emitted and skipToGroupEnd keeps the
		// previous content; the test uses the low bit and whether the bits under mask 0x11 differ
		// from 16.
		if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
			EmptyModifier modifier = EmptyModifier.INSTANCE;
			UiModifier fullWidth = SizeModifiers.fillMaxWidth(modifier, 1.0F);
			HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
			VerticalArrangement top = Arrangements.top;
			// The sheet column stacks its children from the top and centers them horizontally
			// across the full width.
			ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(top, centerHorizontally, composer, 48);
			// The long compound key hash is folded to an int before being stored on the node.
			int keyHash = Long.hashCode(composer.compoundKeyHash);
			CompositionLocalMap locals = composer.currentCompositionLocalMap();
			UiModifier columnModifier = Helpers.materializeModifier(composer, fullWidth);
			NodeFactory constructor = NodeSetters.constructor;
			// Sheet column node
			composer.startReusableNode();
			// createNode with the shared constructor runs only while the composer is inserting;
			// otherwise the existing node is reused, and the setters that follow update it in both
			// cases. Every later node repeats this pattern.
			if (composer.inserting) {
				composer.createNode(constructor);
			} else {
				composer.useNode();
			}
			// Each node receives its measure policy, composition locals, key hash and modifier in
			// this order; later nodes pass the key-hash setter and its update action together to
			// SharedHelpers.updateKeyHash.
			NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
			NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
			NodeSetter setLocals = NodeSetters.setCompositionLocals;
			NodeUpdater.set(setLocals, composer, locals);
			Integer keyHashValue = keyHash;
			NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
			NodeUpdater.set(setKeyHash, composer, keyHashValue);
			NodeAction keyHashUpdate = NodeSetters.keyHashUpdate;
			NodeUpdater.apply(composer, keyHashUpdate);
			NodeSetter setModifier = NodeSetters.setModifier;
			NodeUpdater.set(setModifier, composer, columnModifier);
			// Sheet title, styled with headlineSmall; the other arguments are left at their
			// defaults.
			TextComponent.text(Theme.stringResource(R.string.reminder_sheet_title, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, Theme.typography(composer).headlineSmall, composer,
					0, 0, 131070);

			// Header row with the schedule label
			UiModifier headerModifier = Paddings.padding(SizeModifiers.fillMaxWidth(modifier, 1.0F), ComposeUtils.dimensionResource(R.dimen.padding_main, composer));
			VerticalAlignment bottom = Alignments.bottom;
			AxisArrangement center = Arrangements.center;
			// The header row centers its children horizontally and aligns them to the bottom, with
			// padding_main all round.
			RowPolicy headerPolicy = RowLayout.measurePolicy(center, bottom, composer, 54);
			int headerKeyHash = Long.hashCode(composer.compoundKeyHash);
			CompositionLocalMap headerLocals = composer.currentCompositionLocalMap();
			UiModifier headerRowModifier = Helpers.materializeModifier(composer, headerModifier);
			composer.startReusableNode();
			if (composer.inserting) {
				composer.createNode(constructor);
			} else {
				composer.useNode();
			}
			NodeUpdater.set(setMeasurePolicy, composer, headerPolicy);
			NodeUpdater.set(setLocals, composer, headerLocals);
			SharedHelpers.updateKeyHash(headerKeyHash, composer, setKeyHash, composer, keyHashUpdate);
			NodeUpdater.set(setModifier, composer, headerRowModifier);
			DateSelectionState dateState = this.dateState;
			// The date label appears only after a date has been picked; the else branch still
			// opens and closes its own empty replace group, so both branches emit exactly one
			// group with distinct keys.
			if (dateState.getSelectedDate() != null) {
				composer.startReplaceGroup(1633364733);
				TextComponent.text(Theme.stringResource(R.string.date_label, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
						Theme.typography(composer).bodyLarge, composer, 0, 0, 131070);
				composer.end(false);
			} else {
				composer.startReplaceGroup(1633566543);
				composer.end(false);
			}
			ComponentHelpers.spacer(composer, SizeModifiers.width(modifier, ComposeUtils.dimensionResource(R.dimen.gap_horizontal, composer)));
			// titleLarge is copied with a bold weight for the schedule label.
			TextAppearance labelStyle = TextAppearance.copy(Theme.typography(composer).titleLarge, 0L, 0L, FontWeights.bold, null, 0L, 0L, null, 16777211);
			Object remembered = composer.rememberedValue();
			Object empty = Composer.Empty;
			// The interaction source is read from the remembered slot; when that slot is still
			// Empty, SharedHelpers.rememberInteractionSource supplies it.
			InteractionSource interactionSource = (InteractionSource) (remembered == empty ? SharedHelpers.rememberInteractionSource(composer) : remembered);
			Object toggleAction = composer.rememberedValue();
			MutableValueState showTimePicker = this.showTimePicker;
			// The label's click action is a StateLambda over showTimePicker, created only when its
			// slot is Empty and then reused on every later pass.
			if (toggleAction == empty) {
				toggleAction = new StateLambda(showTimePicker, 27);
				composer.updateRememberedValue(toggleAction);
			}
			UiModifier labelModifier = Clickables.clickableWithSource(modifier, interactionSource, null, false, null, (Action) toggleAction, 28);
			String scheduleLabel = this.scheduleLabel;
			// Same object as showTimePicker, read again below to choose the selector and the
			// footer layout.
			ObservableState timePickerShown = showTimePicker;
			TextComponent.text(scheduleLabel, labelModifier, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 131068);
			// Closes the header row node.
			composer.end(true);

			// Date or time picker
			if (!(Boolean) timePickerShown.getValue()) {
				// A false value shows the date selector; a true value shows the time selector.
				// Each branch opens and closes its own replace group.
				composer.startReplaceGroup(1095816398);
				UiModifier pickerModifier = SizeModifiers.wrapContentSize(modifier, 3);
				PickerDefaults defaults = DateSelectorDefaults.DEFAULTS;
				DateSelectorView.render(dateState, pickerModifier, null, DateSelectorDefaults.colors(composer), null, null, false, null, composer, 221232);
				composer.end(false);
			} else {
				composer.startReplaceGroup(1096103706);
				UiModifier pickerModifier = SizeModifiers.wrapContentSize(modifier, 3);
				long primary = Theme.colors(composer).primary;
				long onPrimary = Theme.colors(composer).onPrimary;
				long selectedPrimary = Theme.colors(composer).primary;
				// The time selector colors are built from surfaceVariant and the primary color,
				// which is passed twice, along with onPrimary.
				TimeSelectorColors timeColors = ComponentHelpers.timeSelectorColors(Theme.colors(composer).surfaceVariant, primary, selectedPrimary, onPrimary, composer);
				TimeSelectorView.render(this.timeState, pickerModifier, timeColors, 0, composer, 48);
				composer.end(false);
			}
			// Closes the sheet column, so the footer row that follows is a sibling of the column
			// rather than a child of it.
			composer.end(true);

			// Footer row
			UiModifier footerModifier = Paddings.paddingWithDefaults(SizeModifiers.fillMaxWidth(modifier, 1.0F), ComposeUtils.dimensionResource(R.dimen.padding_main, composer), 0.0F,
					ComposeUtils.dimensionResource(R.dimen.padding_main, composer), ComposeUtils.dimensionResource(R.dimen.padding_bottom, composer), 2);
			// The footer row spreads its children with spaceBetween and centers them vertically,
			// padded by padding_main on the sides and padding_bottom at the bottom.
			AxisArrangement spaceBetween = Arrangements.spaceBetween;
			VerticalAlignment centerVertically = Alignments.centerVertically;
			RowPolicy footerPolicy = RowLayout.measurePolicy(spaceBetween, centerVertically, composer, 54);
			int footerKeyHash = Long.hashCode(composer.compoundKeyHash);
			CompositionLocalMap footerLocals = composer.currentCompositionLocalMap();
			UiModifier footerRowModifier = Helpers.materializeModifier(composer, footerModifier);
			composer.startReusableNode();
			if (composer.inserting) {
				composer.createNode(constructor);
			} else {
				composer.useNode();
			}
			NodeUpdater.set(setMeasurePolicy, composer, footerPolicy);
			NodeUpdater.set(setLocals, composer, footerLocals);
			SharedHelpers.updateKeyHash(footerKeyHash, composer, setKeyHash, composer, keyHashUpdate);
			NodeUpdater.set(setModifier, composer, footerRowModifier);
			// Read once here, this value picks the footer content: the full options column when
			// true, or a lone cancel button when false.
			boolean timeShown = (Boolean) timePickerShown.getValue();
			Action onDismiss = this.onDismiss;
			RowScopeImpl rowScope = RowScopeImpl.INSTANCE;
			if (timeShown) {
				composer.startReplaceGroup(-1201293221);
				// The options column fills the width, aligns its children to the start, and
				// scrolls vertically using a remembered scroll state.
				UiModifier scrollModifier = Scrolling.verticalScroll(SizeModifiers.fillMaxWidth(modifier, 1.0F), Scrolling.rememberScrollState(composer));
				HorizontalAlignment start = Alignments.start;
				ColumnPolicy optionsPolicy = ColumnLayout.measurePolicy(top, start, composer, 0);
				int optionsKeyHash = Long.hashCode(composer.compoundKeyHash);
				CompositionLocalMap optionsLocals = composer.currentCompositionLocalMap();
				UiModifier optionsModifier = Helpers.materializeModifier(composer, scrollModifier);
				composer.startReusableNode();
				if (composer.inserting) {
					composer.createNode(constructor);
				} else {
					composer.useNode();
				}
				NodeUpdater.set(setMeasurePolicy, composer, optionsPolicy);
				NodeUpdater.set(setLocals, composer, optionsLocals);
				SharedHelpers.updateKeyHash(optionsKeyHash, composer, setKeyHash, composer, keyHashUpdate);
				NodeUpdater.set(setModifier, composer, optionsModifier);

				// Important toggle row
				UiModifier importantRowBase = SizeModifiers.fillMaxWidth(modifier, 1.0F);
				MutableValueState important = this.important;
				boolean importantChanged = composer.changed(important);
				Object toggleImportant = composer.rememberedValue();
				// Unlike the header action, this toggle action is rebuilt whenever the composer
				// reports that the important state changed, as well as when its slot is Empty.
				if (importantChanged || toggleImportant == empty) {
					toggleImportant = new StateLambda(important, 28);
					composer.updateRememberedValue(toggleImportant);
				}
				// The whole important row is clickable with this action, then padded by
				// padding_small and padding_main.
				UiModifier importantClickable = Clickables.clickable(importantRowBase, false, null, null, (Action) toggleImportant, 15);
				float smallPadding = ComposeUtils.dimensionResource(R.dimen.padding_small, composer);
				ObservableState importantValue = important;
				UiModifier importantRowModifier = Paddings.paddingSymmetric(importantClickable, smallPadding, ComposeUtils.dimensionResource(R.dimen.padding_main, composer));
				RowPolicy importantPolicy = RowLayout.measurePolicy(spaceBetween, centerVertically, composer, 54);
				int importantKeyHash = Long.hashCode(composer.compoundKeyHash);
				CompositionLocalMap importantLocals = composer.currentCompositionLocalMap();
				UiModifier importantNodeModifier = Helpers.materializeModifier(composer, importantRowModifier);
				composer.startReusableNode();
				if (composer.inserting) {
					composer.createNode(constructor);
				} else {
					composer.useNode();
				}
				NodeUpdater.set(setMeasurePolicy, composer, importantPolicy);
				NodeUpdater.set(setLocals, composer, importantLocals);
				SharedHelpers.updateKeyHash(importantKeyHash, composer, setKeyHash, composer, keyHashUpdate);
				NodeUpdater.set(setModifier, composer, importantNodeModifier);
				HorizontalArrangement startArrangement = Arrangements.start;
				// The inner row packs the star, a spacer and the label from the start, and is
				// centered vertically.
				RowPolicy labelPolicy = RowLayout.measurePolicy(startArrangement, centerVertically, composer, 48);
				int labelKeyHash = Long.hashCode(composer.compoundKeyHash);
				CompositionLocalMap labelLocals = composer.currentCompositionLocalMap();
				UiModifier labelNodeModifier = Helpers.materializeModifier(composer, modifier);
				composer.startReusableNode();
				if (composer.inserting) {
					composer.createNode(constructor);
				} else {
					composer.useNode();
				}
				NodeUpdater.set(setMeasurePolicy, composer, labelPolicy);
				NodeUpdater.set(setLocals, composer, labelLocals);
				SharedHelpers.updateKeyHash(labelKeyHash, composer, setKeyHash, composer, keyHashUpdate);
				NodeUpdater.set(setModifier, composer, labelNodeModifier);
				// Star icon, built once and cached
				VectorImage star = StarIcon.cached;
				// StarIcon.cached is a static field, so the star vector is built on the first pass
				// and reused by every later pass and every instance. The path coordinates lie in
				// the 24 by 24 viewport given to the builder.
				if (star == null) {
					VectorBuilder builder = new VectorBuilder("Filled.Star", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
					int fillType = VectorDefaults.fillType;
					SolidBrush brush = new SolidBrush(ColorValues.black);
					VectorPath path = new VectorPath(1);
					path.moveTo(12.0F, 17.27F);
					path.lineTo(18.18F, 21.0F);
					path.lineToRelative(-1.64F, -7.03F);
					path.lineTo(22.0F, 9.24F);
					path.lineToRelative(-7.19F, -0.61F);
					path.lineTo(12.0F, 2.0F);
					path.lineTo(9.19F, 8.63F);
					path.lineTo(2.0F, 9.24F);
					path.lineToRelative(5.46F, 4.73F);
					path.lineTo(5.82F, 21.0F);
					path.close();
					VectorBuilder.addPath(builder, path.nodes, brush);
					star = builder.build();
					StarIcon.cached = star;
				}
				long starTint;
				// The star is tinted secondaryContainer while the item is important and outline
				// otherwise; both branches close their group at the shared end call below.
				if ((Boolean) importantValue.getValue()) {
					composer.startReplaceGroup(-1302598712);
					starTint = Theme.colors(composer).secondaryContainer;
				} else {
					composer.startReplaceGroup(-1302597571);
					starTint = Theme.colors(composer).outline;
				}
				composer.end(false);
				IconViews.icon(star, "Important Reminder Icon", SizeModifiers.size(modifier, ComposeUtils.dimensionResource(R.dimen.padding_bottom, composer)), starTint, composer, 48, 0);
				ComponentHelpers.spacer(composer, SizeModifiers.width(modifier, ComposeUtils.dimensionResource(R.dimen.padding_main, composer)));
				String importantText = Theme.stringResource(R.string.important, composer);
				TextAppearance bodyStyle = Theme.typography(composer).bodyLarge;
				long textColor;
				// An important item gets secondaryContainer text in dark theme and
				// onSecondaryContainer text otherwise; a normal item gets onSurface. The nested
				// groups close inner first, then outer.
				if ((Boolean) importantValue.getValue()) {
					composer.startReplaceGroup(-1725324027);
					if (ThemeState.isDarkTheme(composer)) {
						composer.startReplaceGroup(-1302579288);
						textColor = Theme.colors(composer).secondaryContainer;
					} else {
						composer.startReplaceGroup(-1302578134);
						textColor = Theme.colors(composer).onSecondaryContainer;
					}
					composer.end(false);
					composer.end(false);
				} else {
					composer.startReplaceGroup(-1725154705);
					textColor = Theme.colors(composer).onSurface;
					composer.end(false);
				}
				// Weight 1 lets the label take the row space left after the icon and spacer.
				StyledText.show(importantText, rowScope.weight(modifier, 1.0F), bodyStyle, textColor, 0L, composer, 0);
				// Closes the inner icon-and-label row, so the switch becomes the second child of
				// the important row.
				composer.end(true);
				// Switch colors
				boolean isImportant = (Boolean) importantValue.getValue();
				long checkedThumb = Theme.colors(composer).onSecondaryContainer;
				long checkedTrack = Theme.colors(composer).secondaryContainer;
				long uncheckedThumb = Theme.colors(composer).outline;
				long uncheckedTrack = Theme.colors(composer).surfaceVariant;
				long transparent = ColorValues.transparent;
				long checkedIcon = ColorTokens.fromToken(SwitchTokens.selectedIconColor, composer);
				long uncheckedBorder = ColorTokens.fromToken(SwitchTokens.unselectedOutlineColor, composer);
				long uncheckedIcon = ColorTokens.fromToken(SwitchTokens.unselectedIconColor, composer);
				long disabledHandleColor = ColorTokens.fromToken(SwitchTokens.disabledSelectedHandleColor, composer);
				// Each disabled color takes its token color, applies the matching disabled
				// opacity, and composites the result over the surface color of the current local
				// scheme; the track and border colors share disabledTrackOpacity.
				long fadedHandleColor = ColorValues.withAlpha(SwitchTokens.disabledSelectedHandleOpacity, disabledHandleColor);
				CompositionLocalKey localColors = ColorSchemes.localColors;
				long disabledCheckedThumb = ConversionUtils.compositeOver(fadedHandleColor, ((AppColors) composer.consume(localColors)).surface);
				long disabledTrackColor = ColorTokens.fromToken(SwitchTokens.disabledSelectedTrackColor, composer);
				float trackOpacity = SwitchTokens.disabledTrackOpacity;
				long disabledCheckedTrack = ConversionUtils.compositeOver(ColorValues.withAlpha(trackOpacity, disabledTrackColor), ((AppColors) composer.consume(localColors)).surface);
				long disabledIconColor = ColorTokens.fromToken(SwitchTokens.disabledSelectedIconColor, composer);
				long disabledCheckedIcon = ConversionUtils.compositeOver(ColorValues.withAlpha(SwitchTokens.disabledSelectedIconOpacity, disabledIconColor), ((AppColors) composer.consume(localColors)).surface);
				long disabledUncheckedHandleColor = ColorTokens.fromToken(SwitchTokens.disabledUnselectedHandleColor, composer);
				long disabledUncheckedThumb = ConversionUtils.compositeOver(ColorValues.withAlpha(SwitchTokens.disabledUnselectedHandleOpacity, disabledUncheckedHandleColor), ((AppColors) composer.consume(localColors)).surface);
				long disabledUncheckedTrack = ConversionUtils.compositeOver(ColorValues.withAlpha(trackOpacity, ColorTokens.fromToken(SwitchTokens.disabledUnselectedTrackColor, composer)), ((AppColors) composer.consume(localColors)).surface);
				long disabledUncheckedBorder = ConversionUtils.compositeOver(ColorValues.withAlpha(trackOpacity, ColorTokens.fromToken(SwitchTokens.disabledUnselectedTrackOutlineColor, composer)), ((AppColors) composer.consume(localColors)).surface);
				long disabledUncheckedIconColor = ColorTokens.fromToken(SwitchTokens.disabledUnselectedIconColor, composer);
				long disabledUncheckedIcon = ConversionUtils.compositeOver(ColorValues.withAlpha(SwitchTokens.disabledUnselectedIconOpacity, disabledUncheckedIconColor), ((AppColors) composer.consume(localColors)).surface);
				// Transparent is passed for both the checked border and the disabled checked
				// border.
				ToggleSwitch.render(isImportant, null, false, new SwitchColorSet(checkedThumb, checkedTrack, transparent, checkedIcon, uncheckedThumb, uncheckedTrack, uncheckedBorder, uncheckedIcon, disabledCheckedThumb, disabledCheckedTrack, transparent, disabledCheckedIcon, disabledUncheckedThumb, disabledUncheckedTrack, disabledUncheckedBorder, disabledUncheckedIcon),
						composer, 48);
				// Closes the important row node.
				composer.end(true);
				ComponentHelpers.spacer(composer, SizeModifiers.height(modifier, ComposeUtils.dimensionResource(R.dimen.padding_main, composer)));

				// Repeat options, only when the item has a repeat rule
				SheetItem repeatRule = this.item.repeat.rule;
				MutableValueState showRepeatInfo = this.showRepeatInfo;
				MutableValueState repeatSelection = this.repeatSelection;
				MutableValueState selection;
				// The repeat choices appear only when the item has a repeat rule; selection is
				// assigned in both branches, so the save action below always captures
				// repeatSelection.
				if (repeatRule != null) {
					composer.startReplaceGroup(672536877);
					// Two choices, this occurrence only and the whole series, fill the segmented
					// row in this order.
					List list = ListUtils.listOf(new String[]{Theme.stringResource(R.string.repeat_only_this, composer), Theme.stringResource(R.string.repeat_whole_series, composer)});
					ColumnPolicy repeatPolicy = ColumnLayout.measurePolicy(top, start, composer, 0);
					int repeatKeyHash = Long.hashCode(composer.compoundKeyHash);
					CompositionLocalMap repeatLocals = composer.currentCompositionLocalMap();
					UiModifier repeatModifier = Helpers.materializeModifier(composer, modifier);
					composer.startReusableNode();
					if (composer.inserting) {
						composer.createNode(constructor);
					} else {
						composer.useNode();
					}
					NodeUpdater.set(setMeasurePolicy, composer, repeatPolicy);
					NodeUpdater.set(setLocals, composer, repeatLocals);
					SharedHelpers.updateKeyHash(repeatKeyHash, composer, setKeyHash, composer, keyHashUpdate);
					NodeUpdater.set(setModifier, composer, repeatModifier);
					UiModifier titleRowBase = SizeModifiers.fillMaxWidth(modifier, 1.0F);
					// The title row centers the repeat title and its help button, both
					// horizontally and vertically.
					RowPolicy titlePolicy = RowLayout.measurePolicy(center, centerVertically, composer, 54);
					int titleKeyHash = Long.hashCode(composer.compoundKeyHash);
					CompositionLocalMap titleLocals = composer.currentCompositionLocalMap();
					UiModifier titleRowModifier = Helpers.materializeModifier(composer, titleRowBase);
					composer.startReusableNode();
					if (composer.inserting) {
						composer.createNode(constructor);
					} else {
						composer.useNode();
					}
					NodeUpdater.set(setMeasurePolicy, composer, titlePolicy);
					NodeUpdater.set(setLocals, composer, titleLocals);
					SharedHelpers.updateKeyHash(titleKeyHash, composer, setKeyHash, composer, keyHashUpdate);
					NodeUpdater.set(setModifier, composer, titleRowModifier);
					String repeatTitle = Theme.stringResource(R.string.repeat_title, composer);
					Object showInfo = composer.rememberedValue();
					// Both the clickable title and the help button capture showRepeatInfo; each
					// lambda is created once, when its slot is Empty.
					if (showInfo == empty) {
						showInfo = new StateLambda(showRepeatInfo, 29);
						composer.updateRememberedValue(showInfo);
					}
					TextComponent.text(repeatTitle, Clickables.clickable(modifier, false, null, null, (Action) showInfo, 15), 0L, null, 0L, null, null, 0L, null, 0L, 0,
							false, 0, 0, null, Theme.typography(composer).bodyLarge, composer, 0, 0, 131068);
					ComponentHelpers.spacer(composer, SizeModifiers.width(modifier, ComposeUtils.dimensionResource(R.dimen.gap_horizontal, composer)));
					Object openInfo = composer.rememberedValue();
					if (openInfo == empty) {
						openInfo = new StateFlagLambda(showRepeatInfo, 0);
						composer.updateRememberedValue(openInfo);
					}
					// The help button is sized by padding_small, with a LayoutElement chained
					// after the size, and draws SheetComposables.helpButtonContent.
					Clickables.iconButton((Action) openInfo, SizeModifiers.size(modifier, ComposeUtils.dimensionResource(R.dimen.padding_small, composer)).then(new LayoutElement(0, 1)), false, null, null, SheetComposables.helpButtonContent, composer, 1572870,
							60);
					composer.end(true);
					// The segmented row renders a ListContentLambda over the two choices and
					// repeatSelection, padded horizontally by padding_small.
					SegmentedRow.render(Paddings.paddingSymmetricWithDefaults(SizeModifiers.fillMaxWidth(modifier, 1.0F), ComposeUtils.dimensionResource(R.dimen.padding_small, composer), 0.0F, 2), 0.0F,
							Composables.lambda(-1705193196, new ListContentLambda(5, list, selection = repeatSelection), composer), composer, 384);
					// Closes the repeat column; the spacer below it and the end call after that
					// close out the replace group for this branch.
					composer.end(true);
					ComponentHelpers.spacer(composer, SizeModifiers.height(modifier, ComposeUtils.dimensionResource(R.dimen.padding_bottom, composer)));
					composer.end(false);
				} else {
					selection = repeatSelection;
					composer.startReplaceGroup(675618804);
					composer.end(false);
				}

				// Delete button row, hidden for new items
				UiModifier deleteRowBase = SizeModifiers.fillMaxWidth(modifier, 1.0F);
				VerticalAlignment topAlignment = Alignments.top;
				// The delete row aligns its content to the start and top; for a new item the row
				// node is still emitted, just with no children.
				RowPolicy deletePolicy = RowLayout.measurePolicy(startArrangement, topAlignment, composer, 0);
				int deleteKeyHash = Long.hashCode(composer.compoundKeyHash);
				CompositionLocalMap deleteLocals = composer.currentCompositionLocalMap();
				UiModifier deleteRowModifier = Helpers.materializeModifier(composer, deleteRowBase);
				composer.startReusableNode();
				if (composer.inserting) {
					composer.createNode(constructor);
				} else {
					composer.useNode();
				}
				NodeUpdater.set(setMeasurePolicy, composer, deletePolicy);
				NodeUpdater.set(setLocals, composer, deleteLocals);
				SharedHelpers.updateKeyHash(deleteKeyHash, composer, setKeyHash, composer, keyHashUpdate);
				NodeUpdater.set(setModifier, composer, deleteRowModifier);
				boolean isNewItem = this.isNewItem;
				DateTimeHolder dateTimeHolder = this.dateTimeHolder;
				if (!isNewItem) {
					composer.startReplaceGroup(-418416111);
					Action deleteAction = this.deleteAction;
					boolean deleteChanged = composer.changed(deleteAction);
					ValueCallback afterDelete = this.afterDelete;
					// Uses bitwise OR so every changed check runs; a new DeleteLambda is stored
					// when any captured input changed or the slot is still Empty.
					boolean anyChanged = deleteChanged | composer.changed(afterDelete) | composer.changedInstance(dateTimeHolder);
					Object onDelete = composer.rememberedValue();
					if (anyChanged || onDelete == empty) {
						onDelete = new DeleteLambda(deleteAction, afterDelete, dateTimeHolder, 14);
						composer.updateRememberedValue(onDelete);
					}
					// The delete button takes the full row weight and uses the onErrorContainer
					// color.
					ActionButton.render((Action) onDelete, Theme.stringResource(R.string.delete, composer), rowScope.weight(modifier, 1.0F), Theme.colors(composer).onErrorContainer, null, null, composer, 0, 48);
					composer.end(false);
				} else {
					composer.startReplaceGroup(-417824135);
					composer.end(false);
				}
				// Closes the delete row node.
				composer.end(true);

				// Dismiss and save buttons
				UiModifier buttonRowBase = SizeModifiers.fillMaxWidth(modifier, 1.0F);
				RowPolicy buttonPolicy = RowLayout.measurePolicy(startArrangement, topAlignment, composer, 0);
				int buttonKeyHash = Long.hashCode(composer.compoundKeyHash);
				CompositionLocalMap buttonLocals = composer.currentCompositionLocalMap();
				UiModifier buttonRowModifier = Helpers.materializeModifier(composer, buttonRowBase);
				composer.startReusableNode();
				if (composer.inserting) {
					composer.createNode(constructor);
				} else {
					composer.useNode();
				}
				NodeUpdater.set(setMeasurePolicy, composer, buttonPolicy);
				NodeUpdater.set(setLocals, composer, buttonLocals);
				SharedHelpers.updateKeyHash(buttonKeyHash, composer, setKeyHash, composer, keyHashUpdate);
				NodeUpdater.set(setModifier, composer, buttonRowModifier);
				// The cancel button reuses onDismiss directly, with weight 0.9 against the save
				// button's 1.0, separated by a horizontal gap.
				ActionButton.render(onDismiss, Theme.stringResource(R.string.cancel, composer), rowScope.weight(modifier, 0.9F), 0L, null, null, composer, 0, 56);
				ComponentHelpers.spacer(composer, SizeModifiers.width(modifier, ComposeUtils.dimensionResource(R.dimen.gap_horizontal, composer)));
				ContentFunction onSave = this.onSave;
				// The save action captures onSave, the holder, the important state and the repeat
				// selection; the bitwise OR keeps all four checks running before the slot is
				// tested.
				boolean saveChanged = composer.changed(onSave) | composer.changedInstance(dateTimeHolder) | composer.changed(importantValue) | composer.changed(selection);
				Object saveAction = composer.rememberedValue();
				if (saveChanged || saveAction == empty) {
					saveAction = new SaveLambda(onSave, dateTimeHolder, importantValue, selection, 8);
					composer.updateRememberedValue(saveAction);
				}
				// The save button receives !saveLocked as an argument.
				ActionButton.render((Action) saveAction, Theme.stringResource(R.string.save, composer), rowScope.weight(modifier, 1.0F), 0L, null, !this.saveLocked, composer, 0, 24);
				composer.end(true);
				// The first end closes the button row and the second closes the scrolling options
				// column.
				composer.end(true);

				// Repeat info dialog
				if ((Boolean) showRepeatInfo.getValue()) {
					// The repeat info dialog is emitted only while showRepeatInfo is true, at 0.8
					// of the maximum width, and is composed after the options column closes.
					composer.startReplaceGroup(-1193873402);
					DialogOptions options = new DialogOptions(3);
					UiModifier dialogModifier = SizeModifiers.fillMaxWidth(modifier, 0.8F);
					Object dismissInfo = composer.rememberedValue();
					MutableValueState infoState;
					// The dismiss action is created once, when its slot is Empty; infoState is
					// assigned on both paths, so the confirm button lambda always captures
					// showRepeatInfo.
					if (dismissInfo == empty) {
						dismissInfo = new StateLambda(infoState = showRepeatInfo, 25);
						composer.updateRememberedValue(dismissInfo);
					} else {
						infoState = showRepeatInfo;
					}
					UiLaunchers.alertDialog((Action) dismissInfo, Composables.lambda(-154829813, new DialogButtonLambda(infoState, 4), composer), dialogModifier, null, SheetComposables.dialogIcon, SheetComposables.dialogTitle, null, 0L, 0L, 0L, 0L,
							0.0F, options, composer, 1769910, 3072, 8088);
					composer.end(false);
				} else {
					composer.startReplaceGroup(-1191427099);
					composer.end(false);
				}
				// Closes the replace group of the time-shown branch.
				composer.end(false);
			} else {
				composer.startReplaceGroup(-1191399199);
				// Before the time selector is shown, the footer holds only a cancel button, so
				// saving requires the time view.
				ActionButton.render(onDismiss, Theme.stringResource(R.string.cancel, composer), rowScope.weight(modifier, 0.9F), 0L, null, null, composer, 0, 56);
				composer.end(false);
			}
			// Closes the footer row node opened for both branches.
			composer.end(true);
		} else {
			composer.skipToGroupEnd();
		}
		// The lambda's invoke returns Object, so Unit.INSTANCE stands for no result.
		return Unit.INSTANCE;
	}
}
