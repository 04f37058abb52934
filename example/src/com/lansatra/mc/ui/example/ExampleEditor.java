/*
 * Builds the example's form editor from contributed form pages. initializeFormPageContributions
 * collects the contributions for this editor's site id, sorts them, binds them to the editor and
 * folds them into two levels of groups. With no contributions it falls back to a single
 * placeholder item. Each item then becomes an editor page, the selector part is filled with the
 * groups, and its active entry is shown. Save As is switched off.
 */
package com.lansatra.mc.ui.example;

import com.lansatra.mc.ui.formpage.FormPageContribution;
import com.lansatra.mc.ui.formpage.FormPageContributionFactory;
import com.lansatra.mc.ui.formpage.FormPageContributionGroup;
import com.lansatra.mc.ui.formpage.FormPageContributionItem;
import com.lansatra.mc.ui.formpage.internal.FormPageContributionToolkit;
import com.lansatra.mc.ui.formpage.internal.NoExtensionPointContributionItem;
import com.lansatra.mc.ui.formpage.internal.ToolbarFormEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * The example's grouped form editor: its pages and groups come from the form page extension point.
 */
public class ExampleEditor extends ToolbarFormEditor {
	public static final String ID = "com.lansatra.mc.ui.example.editor"; //$NON-NLS-1$

	@Override
	protected void initializeFormPageContributions() {
		List<FormPageContribution> contribs = new ArrayList<FormPageContribution>();
		new FormPageContributionFactory(getSite(), getSite().getId()).addFormPageContributionsTo(contribs);
		FormPageContributionToolkit.sortRecursively(contribs);
		FormPageContributionToolkit.initializeContributionsWithEditor(contribs, this);
		List<FormPageContributionGroup> groups = FormPageContributionToolkit.transformToTwoLevels(contribs);
		// Without this fallback the selector would get no groups; the placeholder is made visible
		// and wrapped the same way, so the editor still has one page.
		if (groups.isEmpty()) {
			FormPageContributionItem none = new NoExtensionPointContributionItem(this);
			none.setVisible(Boolean.TRUE);
			groups = FormPageContributionToolkit.transformToTwoLevels(Collections.<FormPageContribution> singletonList(none));
		}
		try {
			for (FormPageContributionItem item : FormPageContributionToolkit.flatten(groups,
					FormPageContributionItem.class, Integer.MAX_VALUE, true)) {
				addFormPageContributionItem(item, getEditorInput());
			}
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
		// The selector is initialized only after the items have been added as pages, and the entry
		// it reports as active is then shown.
		getSelectorPart().init(groups);
		show(getSelectorPart().getActive(), true);
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		// Property sheet requests get the workbench property sheets; any other adapter goes to the
		// superclass.
		if (adapter == IPropertySheetPage.class) {
			return adapter.cast(createWorkBenchPropertySheets());
		}
		return super.getAdapter(adapter);
	}

	public int promptToSaveOnClose() {
		return DEFAULT;
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
