package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.EventLogger;
import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;

import java.util.ArrayList;
import java.util.HashMap;

import theme.ThemeColors;

public class CervicalCardAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final String LOG_TAG = StringDecoder.decode("","");
    private BaseActivity context;
    private ArrayList<HashMap<String, Integer>> data;

    public CervicalCardAdapter(BaseActivity context, ArrayList<HashMap<String, Integer>> data, Cell cell) {
        this.context = context;
        this.data = data;
        setCell(cell);
    }

    private View createCervixView() {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.npc_entry_cm_card_cervix, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText(context.getString(R.string.cervix).toUpperCase());
            final TextView cm1Level1 = (TextView) view.findViewById(R.id.cm1_level_1);
            final TextView cm1Level2 = (TextView) view.findViewById(R.id.cm1_level_2);
            final TextView cm1Level3 = (TextView) view.findViewById(R.id.cm1_level_3);
            final TextView cm2Level1 = (TextView) view.findViewById(R.id.cm2_level_1);
            final TextView cm2Level2 = (TextView) view.findViewById(R.id.cm2_level_2);
            final TextView cm2Level3 = (TextView) view.findViewById(R.id.cm2_level_3);
            final TextView cm3Level1 = (TextView) view.findViewById(R.id.cm3_level_1);
            final TextView cm3Level2 = (TextView) view.findViewById(R.id.cm3_level_2);
            final TextView cm3Level3 = (TextView) view.findViewById(R.id.cm3_level_3);

            setCervixTextColors(cell.getNote().getCervicalPosition(), cm1Level1, cm1Level2, cm1Level3);
            cm1Level1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.getNote().getCervicalPosition() == 1) {
                        cell.getNote().setCervicalPosition(0);
                        updateNoteFromSelection(StringDecoder.decode("",""));
                    } else {
                        cell.getNote().setCervicalPosition(1);
                        cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                    }
                    setCervixTextColors(cell.getNote().getCervicalPosition(), cm1Level1, cm1Level2, cm1Level3);
                }
            });

            cm1Level2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.getNote().getCervicalPosition() == 2) {
                        cell.getNote().setCervicalPosition(0);
                        updateNoteFromSelection(StringDecoder.decode("",""));
                    } else {
                        cell.getNote().setCervicalPosition(2);
                        cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                    }
                    setCervixTextColors(cell.getNote().getCervicalPosition(), cm1Level1, cm1Level2, cm1Level3);
                }
            });

            cm1Level3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.getNote().getCervicalPosition() == 3) {
                        cell.getNote().setCervicalPosition(0);
                        updateNoteFromSelection(StringDecoder.decode("",""));
                    } else {
                        cell.getNote().setCervicalPosition(3);
                        cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                    }
                    setCervixTextColors(cell.getNote().getCervicalPosition(), cm1Level1, cm1Level2, cm1Level3);
                }
            });

            setCervixTextColors(cell.getNote().getCervicalTexture(), cm2Level1, cm2Level2, cm2Level3);
            cm2Level1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.getNote().getCervicalTexture() == 1) {
                        cell.getNote().setCervicalTexture(0);
                        updateNoteFromSelection(StringDecoder.decode("",""));
                    } else {
                        cell.getNote().setCervicalTexture(1);
                        cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                    }
                    setCervixTextColors(cell.getNote().getCervicalTexture(), cm2Level1, cm2Level2, cm2Level3);
                }
            });

            cm2Level2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.getNote().getCervicalTexture() == 2) {
                        cell.getNote().setCervicalTexture(0);
                        updateNoteFromSelection(StringDecoder.decode("",""));
                    } else {
                        cell.getNote().setCervicalTexture(2);
                        cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                    }
                    setCervixTextColors(cell.getNote().getCervicalTexture(), cm2Level1, cm2Level2, cm2Level3);
                }
            });

            cm2Level3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.getNote().getCervicalTexture() == 3) {
                        cell.getNote().setCervicalTexture(0);
                        updateNoteFromSelection(StringDecoder.decode("",""));
                    } else {
                        cell.getNote().setCervicalTexture(3);
                        cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                    }
                    setCervixTextColors(cell.getNote().getCervicalTexture(), cm2Level1, cm2Level2, cm2Level3);
                }
            });

            setCervixTextColors(cell.getNote().getCervix(), cm3Level1, cm3Level2, cm3Level3);
            cm3Level1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.getNote().getCervix() == 1) {
                        cell.getNote().setCervix(0);
                        updateNoteFromSelection(StringDecoder.decode("",""));
                    } else {
                        cell.getNote().setCervix(1);
                        cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                    }
                    setCervixTextColors(cell.getNote().getCervix(), cm3Level1, cm3Level2, cm3Level3);
                }
            });

            cm3Level2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.getNote().getCervix() == 2) {
                        cell.getNote().setCervix(0);
                        updateNoteFromSelection(StringDecoder.decode("",""));
                    } else {
                        cell.getNote().setCervix(2);
                        cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                    }
                    setCervixTextColors(cell.getNote().getCervix(), cm3Level1, cm3Level2, cm3Level3);
                }
            });

            cm3Level3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cell.getNote().getCervix() == 3) {
                        cell.getNote().setCervix(0);
                        updateNoteFromSelection(StringDecoder.decode("",""));
                    } else {
                        cell.getNote().setCervix(3);
                        cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                    }
                    setCervixTextColors(cell.getNote().getCervix(), cm3Level1, cm3Level2, cm3Level3);
                }
            });

            return view;
        } catch (Exception e) {
            EventLogger.logError(context, StringDecoder.decode("",""), 3, e, "");
            e.printStackTrace();
        }
        return null;
    }

    private View createMucusView(boolean selectSensation, boolean selectAmount,
                                 boolean selectOpening, boolean selectClosing, boolean selectDiscomfort) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.npc_entry_cm_card_mucus, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText(context.getString(R.string.cervical_mucus).toUpperCase());
            RelativeLayout cm1Layout = (RelativeLayout) view.findViewById(R.id.cm1_layout);
            final ImageView cm1Star1 = (ImageView) view.findViewById(R.id.cm1_star_1);
            final ImageView cm1Star2 = (ImageView) view.findViewById(R.id.cm1_star_2);
            final ImageView cm1Star3 = (ImageView) view.findViewById(R.id.cm1_star_3);
            final ImageView cm1Star4 = (ImageView) view.findViewById(R.id.cm1_star_4);
            RelativeLayout cm2Layout = (RelativeLayout) view.findViewById(R.id.cm2_layout);
            final ImageView cm2Star1 = (ImageView) view.findViewById(R.id.cm2_star_1);
            final ImageView cm2Star2 = (ImageView) view.findViewById(R.id.cm2_star_2);
            final ImageView cm2Star3 = (ImageView) view.findViewById(R.id.cm2_star_3);
            final ImageView cm2Star4 = (ImageView) view.findViewById(R.id.cm2_star_4);
            RelativeLayout cm3Layout = (RelativeLayout) view.findViewById(R.id.cm3_layout);
            final ImageView cm3Star1 = (ImageView) view.findViewById(R.id.cm3_star_1);
            final ImageView cm3Star2 = (ImageView) view.findViewById(R.id.cm3_star_2);
            final ImageView cm3Star3 = (ImageView) view.findViewById(R.id.cm3_star_3);
            final ImageView cm3Star4 = (ImageView) view.findViewById(R.id.cm3_star_4);
            RelativeLayout cm4Layout = (RelativeLayout) view.findViewById(R.id.cm4_layout);
            final ImageView cm4Star1 = (ImageView) view.findViewById(R.id.cm4_star_1);
            final ImageView cm4Star2 = (ImageView) view.findViewById(R.id.cm4_star_2);
            final ImageView cm4Star3 = (ImageView) view.findViewById(R.id.cm4_star_3);
            final ImageView cm4Star4 = (ImageView) view.findViewById(R.id.cm4_star_4);
            RelativeLayout cm5Layout = (RelativeLayout) view.findViewById(R.id.cm5_layout);
            final ImageView cm5Star1 = (ImageView) view.findViewById(R.id.cm5_star_1);
            final ImageView cm5Star2 = (ImageView) view.findViewById(R.id.cm5_star_2);
            final ImageView cm5Star3 = (ImageView) view.findViewById(R.id.cm5_star_3);
            final ImageView cm5Star4 = (ImageView) view.findViewById(R.id.cm5_star_4);

            if (selectSensation) {
                cm1Layout.setVisibility(View.VISIBLE);
                setStarImages(cell.getNote().getFluidValue0(), cm1Star1, cm1Star2, cm1Star3, cm1Star4);
                cm1Star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue0() == 1) {
                            cell.getNote().setFluidValue0(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue0(1);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue0(), cm1Star1, cm1Star2, cm1Star3, cm1Star4);
                    }
                });

                cm1Star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue0() == 2) {
                            cell.getNote().setFluidValue0(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue0(2);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue0(), cm1Star1, cm1Star2, cm1Star3, cm1Star4);
                    }
                });

                cm1Star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue0() == 3) {
                            cell.getNote().setFluidValue0(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue0(3);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue0(), cm1Star1, cm1Star2, cm1Star3, cm1Star4);
                    }
                });

                cm1Star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue0() == 4) {
                            cell.getNote().setFluidValue0(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue0(4);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue0(), cm1Star1, cm1Star2, cm1Star3, cm1Star4);
                    }
                });
            } else {
                cm1Layout.setVisibility(View.GONE);
            }

            if (selectAmount) {
                cm2Layout.setVisibility(View.VISIBLE);
                setStarImages(cell.getNote().getFluidValue1(), cm2Star1, cm2Star2, cm2Star3, cm2Star4);
                cm2Star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue1() == 1) {
                            cell.getNote().setFluidValue1(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue1(1);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue1(), cm2Star1, cm2Star2, cm2Star3, cm2Star4);
                    }
                });

                cm2Star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue1() == 2) {
                            cell.getNote().setFluidValue1(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue1(2);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue1(), cm2Star1, cm2Star2, cm2Star3, cm2Star4);
                    }
                });

                cm2Star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue1() == 3) {
                            cell.getNote().setFluidValue1(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue1(3);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue1(), cm2Star1, cm2Star2, cm2Star3, cm2Star4);
                    }
                });

                cm2Star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue1() == 4) {
                            cell.getNote().setFluidValue1(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue1(4);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue1(), cm2Star1, cm2Star2, cm2Star3, cm2Star4);
                    }
                });

            } else {
                cm2Layout.setVisibility(View.GONE);
            }

            if (selectOpening) {
                cm3Layout.setVisibility(View.VISIBLE);
                setStarImages(cell.getNote().getFluidValue2(), cm3Star1, cm3Star2, cm3Star3, cm3Star4);
                cm3Star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue2() == 1) {
                            cell.getNote().setFluidValue2(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue2(1);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue2(), cm3Star1, cm3Star2, cm3Star3, cm3Star4);
                    }
                });

                cm3Star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue2() == 2) {
                            cell.getNote().setFluidValue2(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue2(2);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue2(), cm3Star1, cm3Star2, cm3Star3, cm3Star4);
                    }
                });

                cm3Star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue2() == 3) {
                            cell.getNote().setFluidValue2(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue2(3);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue2(), cm3Star1, cm3Star2, cm3Star3, cm3Star4);
                    }
                });

                cm3Star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue2() == 4) {
                            cell.getNote().setFluidValue2(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue2(4);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue2(), cm3Star1, cm3Star2, cm3Star3, cm3Star4);
                    }
                });
            } else {
                cm3Layout.setVisibility(View.GONE);
            }

            if (selectClosing) {
                cm4Layout.setVisibility(View.VISIBLE);
                setStarImages(cell.getNote().getFluidValue3(), cm4Star1, cm4Star2, cm4Star3, cm4Star4);
                cm4Star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue3() == 1) {
                            cell.getNote().setFluidValue3(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue3(1);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue3(), cm4Star1, cm4Star2, cm4Star3, cm4Star4);
                    }
                });

                cm4Star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue3() == 2) {
                            cell.getNote().setFluidValue3(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue3(2);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue3(), cm4Star1, cm4Star2, cm4Star3, cm4Star4);
                    }
                });

                cm4Star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue3() == 3) {
                            cell.getNote().setFluidValue3(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue3(3);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue3(), cm4Star1, cm4Star2, cm4Star3, cm4Star4);
                    }
                });

                cm4Star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue3() == 4) {
                            cell.getNote().setFluidValue3(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue3(4);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue3(), cm4Star1, cm4Star2, cm4Star3, cm4Star4);
                    }
                });
            } else {
                cm4Layout.setVisibility(View.GONE);
            }

            if (selectDiscomfort) {
                cm5Layout.setVisibility(View.VISIBLE);
                setStarImages(cell.getNote().getFluidValue4(), cm5Star1, cm5Star2, cm5Star3, cm5Star4);
                cm5Star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue4() == 1) {
                            cell.getNote().setFluidValue4(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue4(1);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue4(), cm5Star1, cm5Star2, cm5Star3, cm5Star4);
                    }
                });

                cm5Star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue4() == 2) {
                            cell.getNote().setFluidValue4(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue4(2);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue4(), cm5Star1, cm5Star2, cm5Star3, cm5Star4);
                    }
                });

                cm5Star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue4() == 3) {
                            cell.getNote().setFluidValue4(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue4(3);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue4(), cm5Star1, cm5Star2, cm5Star3, cm5Star4);
                    }
                });

                cm5Star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cell.getNote().getFluidValue4() == 4) {
                            cell.getNote().setFluidValue4(0);
                            updateNoteFromSelection(StringDecoder.decode("",""));
                        } else {
                            cell.getNote().setFluidValue4(4);
                            cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                            cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
                        }
                        setStarImages(cell.getNote().getFluidValue4(), cm5Star1, cm5Star2, cm5Star3, cm5Star4);
                    }
                });

            } else {
                cm5Layout.setVisibility(View.GONE);
            }

            return view;
        } catch (Exception e) {
            EventLogger.logError(context, StringDecoder.decode("",""), 2, e, "");
            e.printStackTrace();
        }
        return null;
    }

    // When the cleared selection is the one the note currently shows, show the first remaining selection instead.
    private void updateNoteFromSelection(String note) {
        if (cell.getNote().getLastCMInput().equals(note)) {
            if (cell.getNote().getFluidValue0() == 1) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue0() == 2) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue0() == 3) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue0() == 4) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue1() == 1) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue1() == 2) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue1() == 3) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue1() == 4) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue2() == 1) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue2() == 2) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue2() == 3) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue2() == 4) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue3() == 1) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue3() == 2) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue3() == 3) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue3() == 4) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue4() == 1) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue4() == 2) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue4() == 3) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getFluidValue4() == 4) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervicalPosition() == 1) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervicalPosition() == 2) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervicalPosition() == 3) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervicalPosition() == 4) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervicalTexture() == 1) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervicalTexture() == 2) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervicalTexture() == 3) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervicalTexture() == 4) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervix() == 1) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervix() == 2) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervix() == 3) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else if (cell.getNote().getCervix() == 4) {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
            } else {
                cell.getNote().setLastCMInput(StringDecoder.decode("",""));
                cell.getNote().setLastCMSympInput(StringDecoder.decode("",""));
            }
        }
    }

    private void setCervixTextColors(int selection, TextView tv1, TextView tv2, TextView tv3) {
        switch (selection) {
            case 1:
                tv1.setTextColor(ThemeColors.getAccentColor(context));
                tv2.setTextColor(context.getResources().getColor(R.color.black_54));
                tv3.setTextColor(context.getResources().getColor(R.color.black_54));
                break;
            case 2:
                tv1.setTextColor(context.getResources().getColor(R.color.black_54));
                tv2.setTextColor(ThemeColors.getAccentColor(context));
                tv3.setTextColor(context.getResources().getColor(R.color.black_54));
                break;
            case 3:
                tv1.setTextColor(context.getResources().getColor(R.color.black_54));
                tv2.setTextColor(context.getResources().getColor(R.color.black_54));
                tv3.setTextColor(ThemeColors.getAccentColor(context));
                break;
            default:
                tv1.setTextColor(context.getResources().getColor(R.color.black_54));
                tv2.setTextColor(context.getResources().getColor(R.color.black_54));
                tv3.setTextColor(context.getResources().getColor(R.color.black_54));
                break;
        }
    }

    public void setStarImages(int selection, ImageView star1, ImageView star2, ImageView star3, ImageView star4) {
        switch (selection) {
            case 1:
                star1.setImageResource(R.drawable.cm_star_on);
                star2.setImageResource(R.drawable.cm_star_off);
                star3.setImageResource(R.drawable.cm_star_off);
                star4.setImageResource(R.drawable.cm_star_off);
                break;
            case 2:
                star1.setImageResource(R.drawable.cm_star_on);
                star2.setImageResource(R.drawable.cm_star_on);
                star3.setImageResource(R.drawable.cm_star_off);
                star4.setImageResource(R.drawable.cm_star_off);
                break;
            case 3:
                star1.setImageResource(R.drawable.cm_star_on);
                star2.setImageResource(R.drawable.cm_star_on);
                star3.setImageResource(R.drawable.cm_star_on);
                star4.setImageResource(R.drawable.cm_star_off);
                break;
            case 4:
                star1.setImageResource(R.drawable.cm_star_on);
                star2.setImageResource(R.drawable.cm_star_on);
                star3.setImageResource(R.drawable.cm_star_on);
                star4.setImageResource(R.drawable.cm_star_on);
                break;
            default:
                star1.setImageResource(R.drawable.cm_star_off);
                star2.setImageResource(R.drawable.cm_star_off);
                star3.setImageResource(R.drawable.cm_star_off);
                star4.setImageResource(R.drawable.cm_star_off);
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        LinearLayout container = viewHolder.getContainer();
        View view = null;
        if (container != null) {
            container.removeAllViews();
            switch (getItemViewType(position)) {
                case 1:
                    boolean showCm1, showCm2, showCm3, showCm4, showCm5;
                    showCm1 = data.get(position).get(StringDecoder.decode("","")) == 1;
                    showCm2 = data.get(position).get(StringDecoder.decode("","")) == 1;
                    showCm3 = data.get(position).get(StringDecoder.decode("","")) == 1;
                    showCm4 = data.get(position).get(StringDecoder.decode("","")) == 1;
                    showCm5 = data.get(position).get(StringDecoder.decode("","")) == 1;
                    view = createMucusView(showCm1, showCm2, showCm3, showCm4, showCm5);
                    break;

                case 2:
                    view = createCervixView();
                    break;
            }
            if (view != null) {
                container.addView(view);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.npc_base_cardview, null);

        RecyclerView.ViewHolder holder = new CardViewHolder(view);

        return holder;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        public CardViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public LinearLayout getContainer() {
            return container;
        }
    }

    private Cell cell;

    public void setCell(Cell c) {
        cell = c;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).get(StringDecoder.decode("",""));
    }
}
