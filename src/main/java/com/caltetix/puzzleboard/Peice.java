/*
 * Contract for a board-managed piece: board injection, lazy tessellation and data-injection
 * wrappers, readiness, and a view-created hook.
 */
package com.caltetix.puzzleboard;

import com.caltetix.puzzleboard.datainjector.DataInjector;

public interface Peice {
	
	/**
	 * Sentinel id meaning no piece is current; real piece ids must differ from it.
	 */
	public static final int PEICE_NONE = Peice.class.hashCode()*-1;

	public void injectPuzzleBoard(PuzzleBoard board);
	public <T extends Tessellation> T getTessellation();
	public <T extends DataInjector> T getDataInjector(Class<T> t);
	public boolean isReadyToTessellate();
	public void onViewCreated();
}
