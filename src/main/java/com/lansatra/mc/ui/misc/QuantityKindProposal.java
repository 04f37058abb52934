package com.lansatra.mc.ui.misc;

import com.lansatra.mc.common.unit.IUnit;
import com.lansatra.mc.common.unit.KindOfQuantity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * Content assist for typing a quantity: after a number, proposes the units of the kind that start
 * with what has been typed after it, e.g. "5 m" gives "5 ms" and "5 min".
 */
public class QuantityKindProposal implements IContentProposalProvider {
	private static final Pattern NUMBER_AND_UNIT = Pattern.compile("\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+))\\s*(\\S*)"); //$NON-NLS-1$

	private final KindOfQuantity<?> m_kind;

	public QuantityKindProposal(KindOfQuantity<?> kind) {
		m_kind = kind;
	}

	/**
	 * Adds the content assist to the text, shown on Ctrl+Space, a space or the first letter of a
	 * unit. A chosen proposal replaces the whole text.
	 */
	public static void install(Text text, KindOfQuantity<?> kind) {
		StringBuilder activation = new StringBuilder(" "); //$NON-NLS-1$
		for (IUnit<?> unit : kind.getUnits()) {
			activation.append(unit.getIdentifier().charAt(0));
		}
		ContentProposalAdapter adapter = new ContentProposalAdapter(text, new TextContentAdapter(),
				new QuantityKindProposal(kind), KeyStroke.getInstance(SWT.CTRL, ' '), activation.toString().toCharArray());
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
	}

	@Override
	public IContentProposal[] getProposals(String contents, int position) {
		List<IContentProposal> proposals = new ArrayList<IContentProposal>();
		Matcher matcher = NUMBER_AND_UNIT.matcher(contents.substring(0, position));
		if (matcher.matches()) {
			for (IUnit<?> unit : m_kind.getUnits()) {
				if (unit.getIdentifier().startsWith(matcher.group(2))) {
					proposals.add(new ContentProposal(matcher.group(1) + " " + unit.getIdentifier())); //$NON-NLS-1$
				}
			}
		}
		return proposals.toArray(new IContentProposal[proposals.size()]);
	}
}
