package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;

/**
 * Shared screen state for the bag and equipment panels. All fields are static, so every instance
 * reads and writes the same selection. indexPhanScr picks the panel: 0 is tuido, 1 is domac plus
 * item.
 */
public class GameScr extends Screen {

	/**
	 * In panel 0, indexSelectScr indexes tuido. In panel 1 it indexes domac, except that 4 stands
	 * for the separate item slot.
	 */
	public static int xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr, indexSelectScr;
	public static int w, h;
	public static byte indexPhanScr;
	public static Quanao[] domac;
	public static Items item;
	public static MortherItems[] tuido;
	public static MortherItems[] kho;
	public static MortherItems[] khoQuanAo;
	public static byte maxKhoQuanAo;
	public static byte maxKho;
	public static int suckhoe = 10;
	/**
	 * A value of -1 means the tool is not owned; the hammer and axe commands stop with a dialog
	 * instead of sending.
	 */
	public static byte[] nongcu = new byte[]{ -1, -1, -1, -1 }; // [0] Riu, [1] Bua
	/**
	 * While this stays 100, a second tap on an already selected tuido slot runs the center
	 * command.
	 */
	public static byte idCutScreen = 100;

	/**
	 * Offers the upgrade only when the last kho slot is selected and the count is still below the
	 * maximum. Returns true when it replaced the soft keys.
	 */
	public boolean setCmdUpgradeKhoQuanAo() {
		if (indexSelectScr == GameScr.khoQuanAo.length - 1) {
			if (GameScr.khoQuanAo.length < GameScr.maxKhoQuanAo) {
				this.left = null;
				this.right = null;
				this.center = new Command((byte) 1, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().sendCmd(-88, 1);
					}
				});
				return true;
			}
		}
		return false;
	}

	public boolean setCmdUpgradeKho() {
		if (indexSelectScr == GameScr.kho.length - 1) {
			if (GameScr.kho.length < GameScr.maxKho) {
				this.left = null;
				this.right = null;
				this.center = new Command((byte) 1, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().sendCmd(-18, 1);
					}
				});
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the soft-key commands from the current selection on every call; always returns
	 * true.
	 */
	private boolean updateKeyScrInforCharQuest() {
		// With an empty tuido nothing below may index it, so the update is skipped.
		if (GameScr.tuido == null || GameScr.tuido.length == 0) {
			return true;
		}
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
				// Scans from the last slot and stops at the first hit, so a later slot wins where
				// hit areas overlap.
				for (int i = GameScr.tuido.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(GameScr.tuido[i].x, GameScr.tuido[i].y, GameScr.tuido[i].w,
							GameScr.tuido[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							// The first tap only selects; a repeat tap on the same slot uses it.
							if (this.center != null && GameScr.idCutScreen == 100) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 0) {
							GameScr.indexPhanScr = 0;
							// Entering panel 0 resizes the scroll to the tuido count, 3 per row.
							GameScr.initScroll(GameScr.tuido.length, 3);
						}
						break;
					}
				}
				// This loop runs even after a tuido hit, so overlapping hit areas let the later
				// match decide the panel. domac and item have no null check here.
				for (int i = GameScr.domac.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleasedCmd(GameScr.domac[i].x, GameScr.domac[i].y, GameScr.domac[i].w,
							GameScr.domac[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 1) {
							GameScr.indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
				}
				// The item slot has no select-first step, so its center command runs on the first
				// tap.
				if (GameCanvas.isPointerReleasedCmd(GameScr.item.x, GameScr.item.y, GameScr.item.w, GameScr.item.h)) {
					GameScr.indexSelectScr = 4;
					if (this.center != null) {
						this.center.action.perform();
					}
					if (GameScr.indexPhanScr != 1) {
						GameScr.indexPhanScr = 1;
						Scroll.reset();
					}
				}
			}
		}
		// From here on, indexSelectScr must be a valid tuido index whenever indexPhanScr is 0.
		if (GameScr.indexPhanScr == 0) {
			// When the pocket upgrade claims the keys, the item commands are not built.
			if (!this.setCmdUpgradePocket(true)) {
				this.left = null;
				if (GameScr.tuido[indexSelectScr].id != -1) {
					this.left = new Command((byte) 2, new IAction() {
						@Override
						public void perform() {
							// The index is read when OK is pressed, not when this command is
							// built.
							GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
								@Override
								public void perform() {
									GlobalService.gI().vutboItem(GameScr.indexSelectScr);
								}
							}));
						}
					});
				}
				// Cleared first so an item with no use gets no center key.
				this.center = null;
				if (GameScr.tuido[indexSelectScr].typeItem == 4) {
					// typeItem 4 must mean the slot holds an Items, or this cast throws.
					if (((Items) GameScr.tuido[indexSelectScr]).type == 6) {
						this.center = new Command((byte) 100, new IAction() {
							@Override
							public void perform() {
								// Health is checked before tool ownership. suckhoe is lowered
								// locally right after sending, without waiting for a reply.
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[1] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Búa, hãy đi mua Búa tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					} else if (((Items) GameScr.tuido[indexSelectScr]).type == 7) {
						this.center = new Command((byte) 101, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[0] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Rìu, hãy đi mua Rìu tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					}
				}
				// This check cannot match types 6 or 7, and its else branch only handles typeItem
				// 0, so a tool command set above is kept.
				if (GameScr.tuido[indexSelectScr].typeItem == 6 || GameScr.tuido[indexSelectScr].typeItem == 3
						|| GameScr.tuido[indexSelectScr].typeItem == 2
						|| (GameScr.tuido[indexSelectScr].typeItem == 4
								&& (((Items) GameScr.tuido[indexSelectScr]).type == 4
										|| ((Items) GameScr.tuido[indexSelectScr]).type == 9))) {
					this.center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startWaitDlg();
							if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 3
									&& GameScr.tuido[GameScr.indexSelectScr].id == 11) {
								blindCloseBtn = true;
								blindCheckBtn = false;
							}
							GlobalService.gI().sudungItem(indexSelectScr);
						}
					});
					// The blind flag is cleared on the first pass, so blindCheckBtn is raised only
					// once per flagged item.
					if (GameScr.tuido[indexSelectScr].blind && GameScr.tuido[indexSelectScr].typeItem == 3
							&& GameScr.tuido[indexSelectScr].id == 11) {
						GameScr.tuido[indexSelectScr].blind = false;
						this.blindCheckBtn = true;
					}
				} else if (GameScr.tuido[indexSelectScr].typeItem == 0) {
					// typeItem 0 must mean a Quanao. A hansudung of 0 leaves no use command.
					if (((Quanao) GameScr.tuido[indexSelectScr]).hansudung != 0) {
						this.center = new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
							}
						});
					}
				}
			}
		} else if (GameScr.indexPhanScr == 1) {
			this.left = null;
			this.center = null;
			// && binds tighter than ||, so this reads as (slot 3 with an id) or (item slot with an
			// id). It needs domac to hold at least four entries.
			if (indexSelectScr == 3 && GameScr.domac[3].id != -1 || indexSelectScr == 4 && GameScr.item.id != -1) {
				this.center = new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().coido((byte) indexSelectScr);
					}
				});
			} else {
				this.center = null;
			}
		}
		return true;
	}

	boolean blindCloseBtn = false, blindCheckBtn = false;

	/**
	 * Same flow as the quest variant, with two differences: it also offers a renew command on the
	 * right key, and it has no blind handling.
	 */
	private boolean updateKeyScrInforChar() {
		if (GameScr.tuido == null || GameScr.tuido.length == 0) {
			return true;
		}
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
				for (int i = GameScr.tuido.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(GameScr.tuido[i].x, GameScr.tuido[i].y, GameScr.tuido[i].w,
							GameScr.tuido[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null && GameScr.idCutScreen == 100) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 0) {
							GameScr.indexPhanScr = 0;
							GameScr.initScroll(GameScr.tuido.length, 3);
						}
						break;
					}
				}
				for (int i = GameScr.domac.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleasedCmd(GameScr.domac[i].x, GameScr.domac[i].y, GameScr.domac[i].w,
							GameScr.domac[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 1) {
							GameScr.indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
				}
				if (GameCanvas.isPointerReleasedCmd(GameScr.item.x, GameScr.item.y, GameScr.item.w, GameScr.item.h)) {
					GameScr.indexSelectScr = 4;
					if (this.center != null) {
						this.center.action.perform();
					}
					if (GameScr.indexPhanScr != 1) {
						GameScr.indexPhanScr = 1;
						Scroll.reset();
					}
				}
			}
		}
		if (GameScr.indexPhanScr == 0) {
			if (!this.setCmdUpgradePocket(true)) {
				this.left = null;
				// right is cleared here because only this variant sets it.
				this.right = null;
				if (GameScr.tuido[GameScr.indexSelectScr].id != -1) {
					// Renewable items keep the drop command on the left and add renew on the
					// right.
					if (GameScr.tuido[GameScr.indexSelectScr].showRenewButton()) {
						this.left = new Command((byte) 2, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
									@Override
									public void perform() {
										GlobalService.gI().vutboItem(GameScr.indexSelectScr);
									}
								}));
							}
						});
						this.right = new Command((byte) 111, new IAction() {
							@Override
							public void perform() {
								// The first argument 0 marks a tuido index.
								GlobalService.gI().giahando(0, GameScr.indexSelectScr);
								GameCanvas.startWaitDlg();
							}
						});
					} else {
						this.left = new Command((byte) 2, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
									@Override
									public void perform() {
										GlobalService.gI().vutboItem(GameScr.indexSelectScr);
									}
								}));
							}
						});
					}
				}
				this.center = null;
				if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 4) {
					if (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 6) {
						this.center = new Command((byte) 100, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[1] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Búa, hãy đi mua Búa tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					} else if (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 7) {
						this.center = new Command((byte) 101, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[0] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Rìu, hãy đi mua Rìu tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					}
				}
				if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 6
						|| GameScr.tuido[GameScr.indexSelectScr].typeItem == 3
						|| GameScr.tuido[GameScr.indexSelectScr].typeItem == 2
						|| (GameScr.tuido[GameScr.indexSelectScr].typeItem == 4
								&& (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 4
										|| ((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 9))) {
					this.center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startWaitDlg();
							GlobalService.gI().sudungItem(indexSelectScr);
						}
					});
				} else if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 0) {
					if (((Quanao) GameScr.tuido[GameScr.indexSelectScr]).hansudung != 0) {
						this.center = new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
							}
						});
					}
				}
			}
		} else if (GameScr.indexPhanScr == 1) {
			this.left = null;
			this.center = null;
			this.right = null;
			if (GameScr.indexSelectScr == 3 && GameScr.domac[3].id != -1
					|| GameScr.indexSelectScr == 4 && GameScr.item.id != -1) {
				this.center = new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().coido((byte) indexSelectScr);
					}
				});
			} else {
				this.center = null;
			}
			// This guard keeps the item-slot index 4 from reaching domac when domac is shorter.
			if (indexSelectScr <= GameScr.domac.length - 1) {
				if (GameScr.domac[indexSelectScr].showRenewButton()) {
					this.right = new Command((byte) 111, new IAction() {
						@Override
						public void perform() {
							// The first argument 2 marks a domac index.
							GlobalService.gI().giahando(2, GameScr.indexSelectScr);
							GameCanvas.startWaitDlg();
						}
					});
				}
			}
		}
		return true;
	}

	/**
	 * Same as the quest variant but without the blind flags.
	 */
	private boolean updateKeyScrInforCharQuestMoTuiDo() {
		if (GameScr.tuido == null || GameScr.tuido.length == 0) {
			return true;
		}
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
				for (int i = GameScr.tuido.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(GameScr.tuido[i].x, GameScr.tuido[i].y, GameScr.tuido[i].w,
							GameScr.tuido[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null && GameScr.idCutScreen == 100) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 0) {
							GameScr.indexPhanScr = 0;
							GameScr.initScroll(GameScr.tuido.length, 3);
						}
						break;
					}
				}
				for (int i = GameScr.domac.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleasedCmd(GameScr.domac[i].x, GameScr.domac[i].y, GameScr.domac[i].w,
							GameScr.domac[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 1) {
							GameScr.indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
				}
				if (GameCanvas.isPointerReleasedCmd(GameScr.item.x, GameScr.item.y, GameScr.item.w, GameScr.item.h)) {
					GameScr.indexSelectScr = 4;
					if (this.center != null) {
						this.center.action.perform();
					}
					if (GameScr.indexPhanScr != 1) {
						GameScr.indexPhanScr = 1;
						Scroll.reset();
					}
				}
			}
		}
		if (GameScr.indexPhanScr == 0) {
			if (!this.setCmdUpgradePocket(true)) {
				this.left = null;
				if (GameScr.tuido[GameScr.indexSelectScr].id != -1) {
					this.left = new Command((byte) 2, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
								@Override
								public void perform() {
									GlobalService.gI().vutboItem(indexSelectScr);
								}
							}));
						}
					});
				}
				this.center = null;
				if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 4) {
					if (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 6) {
						this.center = new Command((byte) 100, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[1] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Búa, hãy đi mua Búa tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					} else if (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 7) {
						this.center = new Command((byte) 101, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[0] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Rìu, hãy đi mua Rìu tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					}
				}
				if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 6
						|| GameScr.tuido[GameScr.indexSelectScr].typeItem == 3
						|| GameScr.tuido[GameScr.indexSelectScr].typeItem == 2
						|| (GameScr.tuido[GameScr.indexSelectScr].typeItem == 4
								&& (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 4
										|| ((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 9))) {
					this.center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startWaitDlg();
							GlobalService.gI().sudungItem(indexSelectScr);
						}
					});
				} else if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 0) {
					if (((Quanao) GameScr.tuido[GameScr.indexSelectScr]).hansudung != 0) {
						this.center = new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
							}
						});
					}
				}
			}
		} else if (GameScr.indexPhanScr == 1) {
			this.left = null;
			this.center = null;
			if (GameScr.indexSelectScr == 3 && GameScr.domac[3].id != -1
					|| GameScr.indexSelectScr == 4 && GameScr.item.id != -1) {
				this.center = new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().coido((byte) indexSelectScr);
					}
				});
			} else {
				this.center = null;
			}
		}
		return true;
	}
}
