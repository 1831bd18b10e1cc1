/*
 * Holds the item editor's state: a flow of the edited ListItem, Compose state flags for the
 * pickers and dialogs, and a flow of close requests. Each setter replaces the whole ListItem with
 * a copy that changes one field. It retries with compareAndSet on the same flow until no other
 * write interferes. saveIfChanged compares the edited state with savedItem to decide whether a
 * save task must run before onDone. FACTORY registers a creator for this class, so screens obtain
 * the view model through the view-model factory.
 */
package unnamed;

import java.time.LocalDateTime;

public final class ItemEditorViewModel extends BaseViewModel {

	/**
	 * Factory with a single initializer that builds this class.
	 */
	public static final ViewModelFactory FACTORY;
	static {
		FactoryBuilder builder = new FactoryBuilder(1);
		ViewModelCreator factory = new ViewModelCreator(14);
		builder.addInitializer(ClassRefs.of(ItemEditorViewModel.class), factory);
		// Built once when the class loads; the factory field below holds the same object.
		FACTORY = builder.build();
	}
	public static final ViewModelFactory factory = FACTORY;
	public final ItemsRepository itemsRepository;
	public final MutableValueFlow uiStateFlow;
	public final ValueFlow uiState;
	/**
	 * Null until assigned from outside. While it is null, saveIfChanged returns without saving and
	 * without calling onDone.
	 */
	public ListItem savedItem;
	public final int defaultCount;
	public final SnapshotState showDatePicker;
	public final SnapshotState showTimePicker;
	public final SnapshotState showRepeatPicker;
	public final SnapshotState showDeleteDialog;
	public final SnapshotState showDiscardDialog;
	public final SnapshotState isToggledState;
	public final MutableValueFlow onCloseFunction;
	public final ValueFlow onCloseState;
	// The screen's dialog flags: the task date and time pickers are showDatePicker and showTimePicker.
	public final SnapshotState taskDateDialogVisible;
	public final SnapshotState taskTimeDialogVisible;
	public final SnapshotState reminderDateDialogVisible = ComposeUtils.mutableStateOf(Boolean.FALSE);
	public final SnapshotState reminderTimeDialogVisible = ComposeUtils.mutableStateOf(Boolean.FALSE);
	// The series options of a recurring item (remove the repetition, delete earlier occurrences).
	public final SnapshotState optionsDialogVisible = ComposeUtils.mutableStateOf(Boolean.FALSE);
	// The category picker (the screen's pending dialog) and the note editor.
	public final SnapshotState categoryDialogVisible = ComposeUtils.mutableStateOf(Boolean.FALSE);
	public final SnapshotState noteEditorVisible = ComposeUtils.mutableStateOf(Boolean.FALSE);
	// Toggles the completion of an item and saves it.
	public final ValueHandler itemsSource = new ItemsSource(this);

	public ItemEditorViewModel(ItemsRepository itemsRepository) {
		this.itemsRepository = itemsRepository;
		// Starts from an all-default item. Each setter below replaces it with a copy.
		uiStateFlow = StateFlows.create(new ListItem());
		// uiState is a read-only view of the same flow, so it sees every setter's update.
		uiState = CommonUtils.asReadOnly(uiStateFlow);
		defaultCount = 3;
		// One boxed FALSE seeds the six flags and the close flow; each mutableStateOf call still
		// creates its own independent state.
		Boolean initial = Boolean.FALSE;
		showDatePicker = ComposeUtils.mutableStateOf(initial);
		showTimePicker = ComposeUtils.mutableStateOf(initial);
		showRepeatPicker = ComposeUtils.mutableStateOf(initial);
		showDeleteDialog = ComposeUtils.mutableStateOf(initial);
		showDiscardDialog = ComposeUtils.mutableStateOf(initial);
		isToggledState = ComposeUtils.mutableStateOf(initial);
		// These are aliases, not copies: writing through either name changes the one state object
		// both fields hold.
		taskDateDialogVisible = showDatePicker;
		taskTimeDialogVisible = showTimePicker;
		onCloseFunction = StateFlows.create(initial);
		onCloseState = CommonUtils.asReadOnly(onCloseFunction);
	}

	// Saves the state when it differs from the saved item, otherwise reports completion at once
	public final void saveIfChanged(ListItem currentState, Callback onDone) {
		// Read once into a local, so the null check and the comparison see the same item.
		ListItem itemValue = this.savedItem;

		if (itemValue == null) {
			return;
		}
		// Example: if the title differs and isProcessing is false, a SaveTask is launched. If the
		// states are equal, or an item is being processed, onDone runs at once without saving.
		if (!currentState.equals(itemValue) && !currentState.isProcessing) {
			// onDone is passed to the save task here and is not called directly on this path.
			UiLaunchers.launch(ViewModelScopes.scopeOf(this), null, null, new SaveTask(this, currentState, onDone, null, 20), 3);
			return;
		}
		onDone.invoke();
	}

	public final void setCloseRequested(boolean requested) {
		Boolean value = requested;
		MutableValueFlow flow = this.onCloseFunction;
		flow.updateState(null, value);
	}

	public final void setToggled(boolean toggled) {
		// The boolean is boxed, because the state holds objects.
		isToggledState.setValue(toggled);
	}

	public final void updateTitle(String target) {
		MutableValueFlow stateFlow;
		Object currentState;
		// Retries until no other update lands between the read and the compareAndSet. Every setter
		// copies the latest value, so concurrent edits to other fields are kept.
		do {
			stateFlow = this.uiStateFlow;
			// The cast holds because the constructor seeds the flow with a ListItem and every
			// setter writes one back.
			currentState = stateFlow.getValue();
		} while (!stateFlow.compareAndSet(currentState, ListItem.copy((ListItem) currentState, null, target, null, false, null, null, null, null, null, 0, 2045)));
	}

	/**
	 * Each call stores a new DueDate pairing the date with isHour, replacing the whole previous
	 * due date.
	 */
	public final void setDueDate(LocalDateTime dateValue, boolean isHour) {
		MutableValueFlow stateFlow;
		Object value;
		do {
			stateFlow = this.uiStateFlow;
		} while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
				ListItem.copy((ListItem) value, null, null, null, false, null, null, null, null, new DueDate(dateValue, isHour), 0, 1791)));
	}

	/**
	 * Same retry loop as updateTitle, changing only the description.
	 */
	public final void setDescription(String newDescription) {
		MutableValueFlow stateFlow;
		Object value;
		do {
			stateFlow = this.uiStateFlow;
			value = stateFlow.getValue();
		} while (!stateFlow.compareAndSet(value, ListItem.copy((ListItem) value, null, null, null, false, null, newDescription, null, null, null, 0, 2015)));
	}

	/**
	 * The time and isHour are wrapped in a new ReminderTime, replacing the whole previous
	 * reminder.
	 */
	public final void setReminder(LocalDateTime reminderValue, boolean isHour) {
		MutableValueFlow stateFlow;
		Object value;
		do {
			stateFlow = this.uiStateFlow;
		} while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
				ListItem.copy((ListItem) value, null, null, null, false, null, null, new ReminderTime(reminderValue, isHour), null, null, 0, 1983)));
	}

	/**
	 * The Repetition object is stored as given, through the same retry loop.
	 */
	public final void setRepeat(Repetition repeat) {
		MutableValueFlow stateFlow;
		Object value;
		do {
			stateFlow = this.uiStateFlow;
			value = stateFlow.getValue();
		} while (!stateFlow.compareAndSet(value, ListItem.copy((ListItem) value, null, null, null, false, null, null, null, repeat, null, 0, 1919)));
	}

	/**
	 * Same retry loop; the colour is a plain int, so there is no null case.
	 */
	public final void setColor(int color) {
		MutableValueFlow stateFlow;
		Object value;
		do {
			stateFlow = this.uiStateFlow;
			value = stateFlow.getValue();
		} while (!stateFlow.compareAndSet(value, ListItem.copy((ListItem) value, null, null, null, false, null, null, null, null, null, color, 1535)));
	}
}
